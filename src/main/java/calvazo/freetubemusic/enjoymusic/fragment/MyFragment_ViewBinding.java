/*
 * Binds MyFragment's views from the inflated layout into its fields and routes clicks on six views
 * to its handler methods. The constructor looks up each view by id, failing at once when a
 * required one is missing or of the wrong type, and keeps its own reference to every clickable
 * view. unbind undoes this: it nulls the fragment's fields and detaches the listeners through
 * those references. It may run only once per binding.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect a second
   * call.
   */
  private MyFragment target;

  /**
   * Kept apart from the fragment's fields, so unbind can still remove the listeners after it has
   * cleared those fields.
   */
  private View rlMyFavoriteView;
  private View rlRecentlyView;
  private View rlLocalMusicView;
  private View rlCreateFolderView;
  private View btnEditView;
  private View rlDownloadTaskView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", LinearLayout.class);
    target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_favorite, "field 'mRlMyFavorite' and method 'OnMyFavorite'");
    target.mRlMyFavorite = view;
    rlMyFavoriteView = view;
    // The debouncing listener ignores further clicks until the main thread has run again, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMyFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recently, "field 'mRlRecently' and method 'OnRecently'");
    target.mRlRecently = view;
    rlRecentlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnRecently();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_local_music, "field 'mLocalMusic' and method 'onLocalMusic'");
    target.mLocalMusic = view;
    rlLocalMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocalMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_create_folder, "field 'mRlCreateFolder' and method 'onCreateFolder'");
    // The view is looked up as a plain View and cast afterwards, because the uncast reference also
    // receives the listener.
    target.mRlCreateFolder = Utils.castView(view, R.id.rl_create_folder, "field 'mRlCreateFolder'", RelativeLayout.class);
    rlCreateFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit' and method 'onViewClicked'");
    target.mBtnEdit = Utils.castView(view, R.id.btn_edit, "field 'mBtnEdit'", TextView.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download_task, "field 'rlDownloadTask' and method 'onDownClicked'");
    target.rlDownloadTask = Utils.castView(view, R.id.rl_download_task, "field 'rlDownloadTask'", RelativeLayout.class);
    rlDownloadTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local, so the field can be nulled first while the local still reaches the
    // fragment's fields below.
    MyFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdContainer = null;
    target.mRvPlaylist = null;
    target.mRlMyFavorite = null;
    target.mRlRecently = null;
    target.mLocalMusic = null;
    target.mRlCreateFolder = null;
    target.mBtnEdit = null;
    target.rlDownloadTask = null;

    // Listeners are removed as well as references dropped, because each listener captures the
    // fragment and the views can outlive this binding.
    rlMyFavoriteView.setOnClickListener(null);
    rlMyFavoriteView = null;
    rlRecentlyView.setOnClickListener(null);
    rlRecentlyView = null;
    rlLocalMusicView.setOnClickListener(null);
    rlLocalMusicView = null;
    rlCreateFolderView.setOnClickListener(null);
    rlCreateFolderView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    rlDownloadTaskView.setOnClickListener(null);
    rlDownloadTaskView = null;
  }
}
