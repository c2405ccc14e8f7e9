/*
 * ButterKnife binding for FirebaseLoadAllActivity. The constructor looks up each annotated view by
 * id, casts it into the matching activity field, and wires the retry button to onViewClicked.
 * unbind undoes all of this once: it clears the fields, detaches the listener, and throws if it is
 * called again.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class FirebaseLoadAllActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private FirebaseLoadAllActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View btnRetryView;

  @UiThread
  public FirebaseLoadAllActivity_ViewBinding(FirebaseLoadAllActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirebaseLoadAllActivity_ViewBinding(final FirebaseLoadAllActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes this throw, and the quoted description names the
    // field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mNetworkError = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'mNetworkError'", ImageView.class);
    target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'mTextError'", TextView.class);
    // The retry button is looked up once and used both as a field and as the click target.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'onViewClicked'");
    target.mBtnRetry = Utils.castView(view, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    btnRetryView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not start two
    // loads.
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
    FirebaseLoadAllActivity target = this.target;
    // A second unbind is rejected here instead of failing later on the already-cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mNetworkError = null;
    target.mTextError = null;
    target.mBtnRetry = null;
    target.mNetworkErrorLl = null;

    // Detaching the listener stops the button from calling back into the released activity.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
