/*
 * Binds DownloadSetting's toolbar, two path labels and two clickable rows from a view tree, and
 * forwards clicks on the rows to the activity's handlers. The one-argument constructor uses the
 * activity window's decor view as that tree. A missing view or a view of the wrong type fails with
 * an error that names the field. unbind clears the fields and listeners and may run only once.
 */
package calvazo.freetubemusic.enjoymusic.download;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class DownloadSetting_ViewBinding implements Unbinder {
  private DownloadSetting target;

  /**
   * The row views are kept so that unbind can detach their click listeners.
   */
  private View rlVideoPathView;
  private View rlAudioPathView;

  @UiThread
  public DownloadSetting_ViewBinding(DownloadSetting target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadSetting_ViewBinding(final DownloadSetting target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.tvVideoPath = Utils.findRequiredViewAsType(source, R.id.tv_video_path, "field 'tvVideoPath'", TextView.class);
    View view;
    view  = Utils.findRequiredView(source, R.id.rl_video_path, "field 'rlVideoPath' and method 'onRlVideoPathClicked'");
    target.rlVideoPath = Utils.castView(view , R.id.rl_video_path, "field 'rlVideoPath'", RelativeLayout.class);
    rlVideoPathView = view ;
    // DebouncingOnClickListener ignores a rapid second click, so a double tap opens only one
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlVideoPathClicked();
      }
    });
    target.tvAudioPath = Utils.findRequiredViewAsType(source, R.id.tv_audio_path, "field 'tvAudioPath'", TextView.class);
    view  = Utils.findRequiredView(source, R.id.rl_audio_path, "field 'rlAudioPath' and method 'onRlAudioPathClicked'");
    target.rlAudioPath = Utils.castView(view , R.id.rl_audio_path, "field 'rlAudioPath'", RelativeLayout.class);
    rlAudioPathView = view ;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlAudioPathClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadSetting target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.tvVideoPath = null;
    target.rlVideoPath = null;
    target.tvAudioPath = null;
    target.rlAudioPath = null;

    rlVideoPathView.setOnClickListener(null);
    rlVideoPathView = null;
    rlAudioPathView.setOnClickListener(null);
    rlAudioPathView = null;
  }
}
