/*
 * Binds SearchResult's view pager, tab layout and ad container fields to the views with those ids
 * in the inflated layout. unbind sets all three back to null and can only be called once.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import calvazo.freetubemusic.enjoymusic.R;

public class SearchResult_ViewBinding implements Unbinder {
  private SearchResult target;

  @UiThread
  public SearchResult_ViewBinding(SearchResult target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or has another view type, so a layout without any of
    // the three views cannot be bound.
    target.mVpChart = Utils.findRequiredViewAsType(source, R.id.vp_chart, "field 'mVpChart'", ViewPager.class);
    target.mMainTabLayout = Utils.findRequiredViewAsType(source, R.id.main_tab_layout, "field 'mMainTabLayout'", TabLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail with the exception above.
    this.target = null;

    target.mVpChart = null;
    target.mMainTabLayout = null;
    target.adContainer = null;
  }
}
