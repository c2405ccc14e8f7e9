/*
 * Connects SettingFragment to its inflated layout: each required view is found by id, cast and
 * stored in the fragment's field. Six rows also get click listeners that call the fragment's
 * handler methods. Those six views are kept here so that unbind can detach their listeners after
 * nulling every field. The constructor runs on the UI thread against the inflated view. unbind may
 * run only once, and a second call throws.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import calvazo.freetubemusic.enjoymusic.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * These references are kept only so that unbind can remove the listeners set in the constructor.
   */
  private View rateUsView;
  private View powerSavingView;
  private View shareAppView;
  private View selectSizeView;
  private View sleepView;
  private View downloadView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method if the id is missing, and
    // castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.rate_us, "field 'mRateUs' and method 'onMRateUsClicked'");
    target.mRateUs = Utils.castView(view, R.id.rate_us, "field 'mRateUs'", RelativeLayout.class);
    rateUsView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap runs the
    // handler once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRateUsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.power_saving, "field 'mPowerSaving' and method 'onMPowerSavingClicked'");
    target.mPowerSaving = Utils.castView(view, R.id.power_saving, "field 'mPowerSaving'", RelativeLayout.class);
    powerSavingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMPowerSavingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_app, "field 'mShareApp' and method 'onViewClicked'");
    target.mShareApp = Utils.castView(view, R.id.share_app, "field 'mShareApp'", RelativeLayout.class);
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // These views only get fields here; any click handling for them, as with the lock switch and
    // country row, is set by the fragment itself.
    target.mCbLock = Utils.findRequiredViewAsType(source, R.id.cb_lock, "field 'mCbLock'", SwitchCompat.class);
    target.mRlLock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'mRlLock'", RelativeLayout.class);
    target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", RelativeLayout.class);
    target.mIvCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'mIvCountry'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.select_size, "field 'mSelectSize' and method 'onSelectSize'");
    target.mSelectSize = Utils.castView(view, R.id.select_size, "field 'mSelectSize'", RelativeLayout.class);
    selectSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep, "field 'mSleep' and method 'onSleep'");
    target.mSleep = Utils.castView(view, R.id.sleep, "field 'mSleep'", RelativeLayout.class);
    sleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSleep();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "field 'rlDownload' and method 'onDownload'");
    target.rlDownload = Utils.castView(view, R.id.rl_download, "field 'rlDownload'", RelativeLayout.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownload();
      }
    });
    // privacy gets no listener here because SettingFragment attaches its own in onCreateView.
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.mRateUs = null;
    target.mPowerSaving = null;
    target.mShareApp = null;
    target.mCbLock = null;
    target.mRlLock = null;
    target.mCountry = null;
    target.mIvCountry = null;
    target.mSelectSize = null;
    target.mSleep = null;
    target.rlDownload = null;
    target.privacy = null;

    // Detaching each listener removes its reference to the fragment, so the kept views no longer
    // reach it.
    rateUsView.setOnClickListener(null);
    rateUsView = null;
    powerSavingView.setOnClickListener(null);
    powerSavingView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    selectSizeView.setOnClickListener(null);
    selectSizeView = null;
    sleepView.setOnClickListener(null);
    sleepView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
