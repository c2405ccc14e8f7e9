/*
 * Binds SearchPlaylist's progress bar and RecyclerView from the inflated view by their ids, and
 * fails through findRequiredViewAsType when either is missing or of another type; unbind nulls
 * both fields.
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

public class SearchPlaylist_ViewBinding implements Unbinder {
  private SearchPlaylist target;

  @UiThread
  public SearchPlaylist_ViewBinding(SearchPlaylist target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPlaylist target = this.target;
    // Because target is cleared first, a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRvContent = null;
  }
}
