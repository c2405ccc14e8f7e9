/*
 * Binds a GlobalAdapter.HotHeadViewHolder to its row: the constructor finds the required tv_head
 * TextView in the source view and stores it in the holder's mTextView, and unbind clears that
 * field again.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class GlobalAdapter$HotHeadViewHolder_ViewBinding implements Unbinder {
  private GlobalAdapter.HotHeadViewHolder target;

  @UiThread
  public GlobalAdapter$HotHeadViewHolder_ViewBinding(GlobalAdapter.HotHeadViewHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalAdapter.HotHeadViewHolder target = this.target;
    // The target is cleared on the first unbind, so a second call finds null and throws, which
    // means each binding can be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
