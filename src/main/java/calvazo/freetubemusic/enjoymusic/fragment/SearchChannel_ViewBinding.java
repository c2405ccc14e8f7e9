/*
 * Binds SearchChannel's progress bar and result list to views looked up by id in the inflated
 * layout, and fails at once if either view is missing or has another type. unbind nulls both
 * fields and then throws on a second call.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class SearchChannel_ViewBinding implements Unbinder {
  private SearchChannel target;

  @UiThread
  public SearchChannel_ViewBinding(SearchChannel target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchChannel target = this.target;
    // The target is cleared on the first unbind, so a repeated unbind is reported instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRvContent = null;
  }
}
