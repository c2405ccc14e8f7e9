/*
 * Fills FeaturedFragment's content list and progress bar fields from an inflated view tree and
 * nulls them on unbind. Both lookups are required, so a layout without rv_content or progress_bar
 * throws inside the constructor.
 */
package calvazo.freetubemusic.enjoymusic.home;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

/**
 * ButterKnife binding for FeaturedFragment's section list and progress bar, written in the
 * generated form.
 */
public class FeaturedFragment_ViewBinding implements Unbinder {
  private FeaturedFragment target;

  @UiThread
  public FeaturedFragment_ViewBinding(FeaturedFragment target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With the target cleared, any later unbind throws, so each binding covers one bind and unbind
    // cycle only.
    this.target = null;

    target.mRvContent = null;
    target.mProgressBar = null;
  }
}
