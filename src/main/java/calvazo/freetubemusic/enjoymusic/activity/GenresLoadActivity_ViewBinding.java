/*
 * Connects GenresLoadActivity's bound view fields and its retry click handler to views in the
 * activity's layout, and releases them again. The one-argument constructor uses the window's decor
 * view as the root for the lookups. unbind works once: it clears the fields and the click
 * listener, and a second call throws.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class GenresLoadActivity_ViewBinding implements Unbinder {
  private GenresLoadActivity target;

  /**
   * Kept so unbind can detach the click listener after the field on the activity is cleared.
   */
  private View btnRetryView;

  @UiThread
  public GenresLoadActivity_ViewBinding(GenresLoadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenresLoadActivity_ViewBinding(final GenresLoadActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field name if the id is missing or the view has
    // the wrong type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Looked up untyped first because the same view serves both the mBtnRetry field and the
    // onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'onViewClicked'");
    target.mBtnRetry = Utils.castView(view, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    btnRetryView = view;
    // ButterKnife's debouncing listener drops repeated taps that arrive before it re-arms, so a
    // burst of taps calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mNetworkErrorLl = Utils.findRequiredViewAsType(source, R.id.network_error_ll, "field 'mNetworkErrorLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenresLoadActivity target = this.target;
    // Clearing target first makes any later unbind fail fast instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mBtnRetry = null;
    target.mNetworkErrorLl = null;

    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
