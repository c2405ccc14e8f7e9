/*
 * Binds SearchMain's RecyclerView from the inflated view by its id, and fails when that view is
 * absent or is not a RecyclerView; unbind nulls the field, and a second unbind throws
 * IllegalStateException.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class SearchMain_ViewBinding implements Unbinder {
  private SearchMain target;

  @UiThread
  public SearchMain_ViewBinding(SearchMain target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMain target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
  }
}
