/*
 * Binds the six views of NewTopListActivity by id and clears them again. The one-argument
 * constructor searches the window's decor view, so it works only after setContentView has run.
 * findRequiredViewAsType throws when an id is missing or the view has another type, which is why
 * both list layouts must contain all six ids. unbind nulls every field and works only once: it
 * sets target to null, so a second call throws IllegalStateException.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class NewTopListActivity_ViewBinding implements Unbinder {
  private NewTopListActivity target;

  @UiThread
  public NewTopListActivity_ViewBinding(NewTopListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTopListActivity_ViewBinding(NewTopListActivity target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.network_error_ll, "field 'mErrorView'", LinearLayout.class);
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mRetry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTopListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mToolbar = null;
    target.mAdContainer = null;
    target.progressBar = null;
    target.mErrorView = null;
    target.mRetry = null;
  }
}
