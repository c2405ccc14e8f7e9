/*
 * Builds the settings screen: it binds the rows, shows stored preferences in them and turns row
 * clicks into preference writes, dialogs or new activities. onCreateView binds views through
 * ButterKnife, which must happen before any field is read, and onDestroyView releases that
 * binding. Preferences live in SuperSp, which the lock switch, country picker and player size
 * dialog all read and write. Country selection can start from a prompt dialog and goes through the
 * picker, whose choice is stored and then shown as a flag icon. The size dialog stores its choice
 * and posts a PlayerSizeEvent.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Locale;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.PrivacyActivity;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobInterstitialSingleton;
import calvazo.freetubemusic.enjoymusic.bus.PlayerSizeEvent;
import calvazo.freetubemusic.enjoymusic.country.Country;
import calvazo.freetubemusic.enjoymusic.country.CountryPicker;
import calvazo.freetubemusic.enjoymusic.country.listeners.OnCountryPickerListener;
import calvazo.freetubemusic.enjoymusic.dialog.SleepDialog;
import calvazo.freetubemusic.enjoymusic.download.DownloadSetting;
import calvazo.freetubemusic.enjoymusic.player.PlayerConfig;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.util.Constants;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends Fragment {
  private static final String TAG = "SettingFragment";
  @BindView(R.id.rate_us)
  RelativeLayout mRateUs;
  @BindView(R.id.power_saving)
  RelativeLayout mPowerSaving;
  @BindView(R.id.share_app)
  RelativeLayout mShareApp;
  @BindView(R.id.cb_lock)
  SwitchCompat mCbLock;
  @BindView(R.id.rl_lock)
  RelativeLayout mRlLock;
  @BindView(R.id.country)
  RelativeLayout mCountry;
  @BindView(R.id.iv_country)
  ImageView mIvCountry;
  @BindView(R.id.select_size)
  RelativeLayout mSelectSize;
  @BindView(R.id.sleep)
  RelativeLayout mSleep;
  @BindView(R.id.privacy)
  RelativeLayout privacy;
  Unbinder unbinder;
  @BindView(R.id.rl_download)
  RelativeLayout rlDownload;
  /**
   * Holds the last picker built by showCountryDialog and is replaced on each call.
   */
  private CountryPicker countryPicker;

  @Nullable @Override public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_setting, container, false);
    // Binding must come first: every @BindView field is null until this returns, and the returned
    // Unbinder is released in onDestroyView.
    unbinder = ButterKnife.bind(this, view);
    mCbLock.setChecked(SuperSp.isLockEnable(getContext()));
    // The switch is read after the click has toggled it, so the stored lock flag follows the
    // visible state.
    mCbLock.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SuperSp.setLockStatus(getContext(), mCbLock.isChecked());
      }
    });
    // The lock, country and download rows show only when SuperSp.isFromFacebook returns true.
    if (SuperSp.isFromFacebook(getContext())) {
      mRlLock.setVisibility(View.VISIBLE);
      mCountry.setVisibility(View.VISIBLE);
      rlDownload.setVisibility(View.VISIBLE);
    } else {
      mRlLock.setVisibility(View.GONE);
      mCountry.setVisibility(View.GONE);
      rlDownload.setVisibility(View.GONE);
    }
    // This check runs after the branch above, so the download flag alone sets the download row's
    // final visibility; for example, a true isFromFacebook with downloads disabled still hides the
    // row.
    if (SuperSp.isDownloadEnable(getContext())) {
      rlDownload.setVisibility(View.VISIBLE);
    } else {
      rlDownload.setVisibility(View.GONE);
    }
    setCountryIcon();
    mCountry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showCountryDialog();
      }
    });
    // The prompt appears only under the same flag as the country row, and only while
    // SuperSp.isCountrySet returns false.
    if (SuperSp.isFromFacebook(getContext())) {
      if (!SuperSp.isCountrySet()) {
        showCountryPromptDialog();
      }
    }
    privacy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(getContext(), PrivacyActivity.class));
      }
    });
    return view;
  }

  /**
   * The dialog can't be cancelled, so the user must press confirm, which opens the picker, or
   * cancel, which calls SuperSp.setCountrySuccess without changing the stored code.
   */
  private void showCountryPromptDialog() {
    new MaterialDialog.Builder(getActivity()).title(R.string.select_country)
        .content(R.string.country_content)
        .positiveText(R.string.dialog_confirm)
        .negativeText(R.string.dialog_cancel)
        .cancelable(false)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            showCountryDialog();
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            SuperSp.setCountrySuccess();
          }
        })
        .show();
  }

  private void showCountryDialog() {
    CountryPicker.Builder builder =
        new CountryPicker.Builder().with(getActivity()).listener(new OnCountryPickerListener() {
          @Override public void onSelectCountry(Country country) {
            // Locale.US keeps the lowercasing independent of the device language, so a code such
            // as "US" becomes "us" and matches the flag_us drawable that setCountryIcon looks up.
            SuperSp.saveCountryCode(country.getCode().toLowerCase(Locale.US));
            SuperSp.setCountrySuccess();
            // Sets the user-change flag along with the saved code, then refreshes the flag icon at
            // once.
            SuperSp.setUserCountryChange(true);
            setCountryIcon();
          }
        });
    builder.canSearch(true);
    builder.sortBy(CountryPicker.SORT_BY_NAME);
    countryPicker = builder.build();
    Dialog dialog = countryPicker.showDialog(getActivity());
    // Dismissing the picker, after a choice or without one, also calls setCountrySuccess and asks
    // the interstitial singleton to show an ad; any exception there is printed rather than thrown,
    // so closing the dialog doesn't crash the screen.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        try {
          SuperSp.setCountrySuccess();
          AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitialNow();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
    dialog.show();
  }

  private void setCountryIcon() {
    // The drawable name is built from the stored code, e.g. "de" gives flag_de, and is resolved by
    // name at run time through getIdentifier.
    String iconName = "flag_" + SuperSp.getCountryCode().toLowerCase(Locale.US);
    int resourceId = getContext().getResources()
        .getIdentifier(iconName, "drawable", getContext().getPackageName());
    mIvCountry.setImageDrawable(getResources().getDrawable(resourceId));
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Releases the views bound in onCreateView; a second unbind throws, so each bind must be
    // paired with exactly one unbind.
    unbinder.unbind();
  }

  @OnClick(R.id.rate_us) public void onMRateUsClicked() {
    showMarket(getActivity());
  }

  @OnClick(R.id.power_saving) public void onMPowerSavingClicked() {
    new MaterialDialog.Builder(getActivity()).title(R.string.power_saving_title)
        .content(R.string.power_saving_content)
        .positiveText(R.string.dialog_confirm)
        .show();
  }

  /**
   * Sends plain text made of Constants.SHARE_TEXT followed by this app's package name through the
   * system chooser.
   */
  @OnClick(R.id.share_app) public void onViewClicked() {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_TEXT,
        Constants.SHARE_TEXT + getActivity().getApplicationContext().getPackageName());
    startActivity(Intent.createChooser(sendIntent, "Share link using"));
  }

  /**
   * Static so that any activity can open this app's store listing; a null activity is ignored.
   */
  public static void showMarket(Activity activity) {
    if (activity == null) return;
    final String packageName = activity.getPackageName();
    try {
      // Targets the store app directly; if that package is absent, getLaunchIntentForPackage
      // returns null, the next line throws, and the catch opens the store's web page in a browser.
      final Intent intent = activity.getPackageManager()
          .getLaunchIntentForPackage("com.android.vending");
      intent.setComponent(new ComponentName("com.android.vending",
          "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
      intent.setData(Uri.parse("market://details?id=" + packageName));
      activity.startActivity(intent);
    } catch (Exception e) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
  }

  @OnClick(R.id.select_size) public void onSelectSize() {
    int size = SuperSp.getSmallPlayerSize(getContext());
    // Any stored size that matches no case keeps index 0, so the dialog then preselects the first
    // entry.
    int selectedIndex = 0;
    // Stored sizes map to the entries of R.array.pop_size
    switch (size) {
      case PlayerConfig.SMALL_PLAYER_SIZE.SIZE_SMALL:
        selectedIndex = 0;
        break;
      case PlayerConfig.SMALL_PLAYER_SIZE.SIZE_NORMAL:
        selectedIndex = 1;
        break;
      case PlayerConfig.SMALL_PLAYER_SIZE.SIZE_MEDIUM:
        selectedIndex = 2;
        break;
      case PlayerConfig.SMALL_PLAYER_SIZE.SIZE_LARGE:
        selectedIndex = 3;
        break;
    }

    new MaterialDialog.Builder(getContext()).title(R.string.choose_size)
        .items(R.array.pop_size)
        .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
          @Override public boolean onSelection(MaterialDialog dialog, View itemView, int which,
              CharSequence text) {
            // This reverses the mapping above: list index 0 to 3 maps to small, normal, medium and
            // large, e.g. picking the fourth entry stores SIZE_LARGE, and any other index keeps
            // SIZE_SMALL.
            int size = PlayerConfig.SMALL_PLAYER_SIZE.SIZE_SMALL;
            switch (which) {
              case 0:
                size = PlayerConfig.SMALL_PLAYER_SIZE.SIZE_SMALL;
                break;
              case 1:
                size = PlayerConfig.SMALL_PLAYER_SIZE.SIZE_NORMAL;
                break;
              case 2:
                size = PlayerConfig.SMALL_PLAYER_SIZE.SIZE_MEDIUM;
                break;
              case 3:
                size = PlayerConfig.SMALL_PLAYER_SIZE.SIZE_LARGE;
                break;
            }
            // The size is saved before the event is posted, so a subscriber that rereads SuperSp
            // while handling the event sees the new size.
            SuperSp.saveSmallPlayerSize(getContext(), size);
            EventBus.getDefault().post(new PlayerSizeEvent(size));
            // Returning true accepts the chosen item in the single-choice list.
            return true;
          }
        })
        .positiveText(R.string.dialog_confirm)
        .negativeText(R.string.dialog_cancel)
        .show();
  }

  @OnClick(R.id.sleep) public void onSleep() {
    // The dialog is shown through the child fragment manager, so it follows this fragment's
    // lifecycle.
    new SleepDialog().show(getChildFragmentManager(), "sleep");
  }

  @OnClick(R.id.rl_download) public void onDownload() {
    startActivity(new Intent(getContext(), DownloadSetting.class));
  }
}
