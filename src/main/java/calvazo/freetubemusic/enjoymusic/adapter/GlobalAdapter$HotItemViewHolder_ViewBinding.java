/*
 * Binds a GlobalAdapter.HotItemViewHolder to its row. The constructor fills mImageView and
 * mTextTitle from iv_cover and tv_title, and sends clicks on the global_item view to the holder's
 * onItemClick. unbind undoes all of this by nulling the fields and removing the click listener,
 * and it throws if the binding was already cleared.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class GlobalAdapter$HotItemViewHolder_ViewBinding implements Unbinder {
  private GlobalAdapter.HotItemViewHolder target;

  /**
   * The global_item view is kept here so that unbind can detach the listener from the same view it
   * was attached to.
   */
  private View globalItemView;

  @UiThread
  public GlobalAdapter$HotItemViewHolder_ViewBinding(final GlobalAdapter.HotItemViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mImageView'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTextTitle'", TextView.class);
    View view;
    globalItemView = Utils.findRequiredView(source, R.id.global_item, "method 'onItemClick'");
    view = globalItemView;
    // The debouncing listener suppresses repeat clicks that arrive in quick succession, so a
    // double tap reaches onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalAdapter.HotItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextTitle = null;

    // The listener captures the final target, so it is removed here to drop that reference
    // together with the view.
    globalItemView.setOnClickListener(null);
    globalItemView = null;
  }
}
