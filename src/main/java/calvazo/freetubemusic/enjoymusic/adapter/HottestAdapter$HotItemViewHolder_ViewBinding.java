/*
 * Binds a HottestAdapter.HotItemViewHolder to its row. The constructor fills the cover ImageView
 * and the three song TextViews from iv_cover and tv_song_one to tv_song_three, and sends clicks on
 * rl_hot_item to onHotItemClick. unbind nulls those fields, detaches the click listener, and
 * throws if it runs a second time.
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

public class HottestAdapter$HotItemViewHolder_ViewBinding implements Unbinder {
  private HottestAdapter.HotItemViewHolder target;

  /**
   * The clickable rl_hot_item view is kept so that unbind can remove the listener from that exact
   * view.
   */
  private View hotItemView;

  @UiThread
  public HottestAdapter$HotItemViewHolder_ViewBinding(
      final HottestAdapter.HotItemViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mImageView'", ImageView.class);
    target.mTextViewOne = Utils.findRequiredViewAsType(source, R.id.tv_song_one, "field 'mTextViewOne'", TextView.class);
    target.mTextViewTwo = Utils.findRequiredViewAsType(source, R.id.tv_song_two, "field 'mTextViewTwo'", TextView.class);
    target.mTextViewThree = Utils.findRequiredViewAsType(source, R.id.tv_song_three, "field 'mTextViewThree'", TextView.class);
    View view;
    hotItemView = Utils.findRequiredView(source, R.id.rl_hot_item, "method 'onHotItemClick'");
    view = hotItemView;
    // The debouncing listener suppresses repeat clicks in quick succession, so rapid taps call
    // onHotItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHotItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HottestAdapter.HotItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextViewOne = null;
    target.mTextViewTwo = null;
    target.mTextViewThree = null;

    // The listener captures the final target, so it is detached here to release the holder along
    // with the view reference.
    hotItemView.setOnClickListener(null);
    hotItemView = null;
  }
}
