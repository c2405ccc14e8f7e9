/*
 * Binds SplashActivity's sibling SingleActivity's toolbar and fragment container by id into the
 * activity's fields, and nulls them again on unbind. The one-argument constructor searches under
 * the window's decor view. A view that is missing or of another type makes findRequiredViewAsType
 * throw.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class SingleActivity_ViewBinding implements Unbinder {
  private SingleActivity target;

  @UiThread
  public SingleActivity_ViewBinding(SingleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleActivity_ViewBinding(SingleActivity target, View source) {
    this.target = target;

    target.mSettingToolbar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mSettingToolbar'", Toolbar.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleActivity target = this.target;
    // A second unbind throws, because the first one clears target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingToolbar = null;
    target.mFragmentContainer = null;
  }
}
