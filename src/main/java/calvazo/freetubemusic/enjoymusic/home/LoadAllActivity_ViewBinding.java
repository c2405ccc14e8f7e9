/*
 * Looks up LoadAllActivity's toolbar and recycler view, writes them into the activity's fields,
 * and nulls them on unbind. The one-argument constructor searches the whole window, so it must run
 * after setContentView.
 */
package calvazo.freetubemusic.enjoymusic.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

/**
 * ButterKnife binding for LoadAllActivity's toolbar and grid, written in the generated form.
 */
public class LoadAllActivity_ViewBinding implements Unbinder {
  private LoadAllActivity target;

  @UiThread
  public LoadAllActivity_ViewBinding(LoadAllActivity target) {
    // The decor view is the root of the whole window, so ids in the content layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadAllActivity_ViewBinding(LoadAllActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadAllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind throws at the check above.
    this.target = null;

    target.mToolBar = null;
    target.mRecyclerView = null;
  }
}
