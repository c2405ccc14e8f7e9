/*
 * Finds the ProgressBar with id loading_view in PlayToDownload's view tree, by default the
 * window's decor view, and stores it in loadingView. unbind clears that field and the activity
 * reference, and it throws if called twice.
 */
package calvazo.freetubemusic.enjoymusic.download;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class PlayToDownload_ViewBinding implements Unbinder {
  private PlayToDownload target;

  @UiThread
  public PlayToDownload_ViewBinding(PlayToDownload target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayToDownload_ViewBinding(PlayToDownload target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayToDownload target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
  }
}
