/*
 * Exercises the settings screen, the dialogs that it and MainActivity open, and the sleep timer
 * service under Robolectric. Each test instance registers on the default EventBus and collects
 * FBEvent, PlayerSizeEvent and TimeStopEvent posts in one list, so tests can check what was posted
 * and in what order. Helpers build activities and drain the main looper after each step, because
 * dialogs, started intents and fragment transactions only appear once queued main-looper work has
 * run. The sleep tests run SleepService, which counts down away from the test thread, so they poll
 * with Thread.sleep instead of idling the looper.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.PrivacyActivity;
import calvazo.freetubemusic.enjoymusic.activity.SettingActivity;
import calvazo.freetubemusic.enjoymusic.activity.ShowAd;
import calvazo.freetubemusic.enjoymusic.bus.FBEvent;
import calvazo.freetubemusic.enjoymusic.bus.PlayerSizeEvent;
import calvazo.freetubemusic.enjoymusic.bus.TimeStopEvent;
import calvazo.freetubemusic.enjoymusic.download.DownloadSetting;
import calvazo.freetubemusic.enjoymusic.main.MainActivity;
import calvazo.freetubemusic.enjoymusic.notification.SleepService;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.util.Constants;

/** The settings screen's rows, the dialogs it and MainActivity open, and the sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Filled only by the subscriber methods below; JUnit makes a fresh instance per test, so index
     * 0 is always the first event posted in the current test.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Application context used to write SuperSp preferences and to register packages with
     * Robolectric's package manager.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Subscribe public void onFb(FBEvent e) { events.add(e); }
    @Subscribe public void onSize(PlayerSizeEvent e) { events.add(e); }
    /**
     * The only handler that locks the list, because the sleep tests read it in a polling loop
     * while this event arrives from the service's countdown.
     */
    @Subscribe public void onStop(TimeStopEvent e) { synchronized (events) { events.add(e); } }

    /**
     * Registering before any activity is built is what lets events posted during startup be
     * caught; unregistering keeps the default bus from holding a stale test instance.
     */
    @Before public void register() { EventBus.getDefault().register(this); }
    @After public void unregister() { EventBus.getDefault().unregister(this); }

    /**
     * Runs every task already queued on the main looper, which is where clicks leave their
     * dialogs, fragment transactions and started intents.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * setup() takes the activity through create, start and resume, and the idle afterwards lets
     * dialogs posted at start, such as the country prompt, exist before the test looks for them.
     */
    private static SettingActivity settings() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * Idling after the click means a started intent or a shown dialog can be read straight away.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * The cast assumes the most recent dialog is a MaterialDialog; any other dialog type throws
     * ClassCastException here.
     */
    private static MaterialDialog latestMaterialDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A tag with no fragment behind it ends in a NullPointerException rather than a null return.
     */
    private static Dialog dialogOf(FragmentActivity a, String tag) {
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Registers a minimal PackageInfo with the shadow package manager so the app's
     * installed-package checks see pkg as present.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    /**
     * With the social app installed before MainActivity starts, startup marks the install, posts
     * exactly one event, and the settings menu item leads to a screen showing the lock and country
     * rows and a one-time country prompt.
     */
    @Test
    public void facebookInstallIsMarkedAtStartAndShowsLockAndCountryRows() {
        install("com.facebook.katana");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(SuperSp.isFromFacebook(main));
        assertEquals(1, events.size());

        shadowOf(main).clickMenuItem(R.id.menu_setting);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        // Building from the captured intent gives SettingActivity the same extras MainActivity
        // sent.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_lock).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.country).getVisibility());
        // The download row keeps its own gate.
        assertEquals(View.GONE, a.findViewById(R.id.rl_download).getVisibility());
        // Asked once for a country: cancelling marks it set.
        MaterialDialog prompt = latestMaterialDialog();
        assertEquals(a.getString(R.string.select_country), prompt.getTitleView().getText().toString());
        // Cancelling the prompt still sets the country flag, which is what stops the prompt from
        // showing again.
        prompt.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(SuperSp.isCountrySet());
    }

    /**
     * Without the install flag both rows stay hidden, and a null latest dialog shows the country
     * prompt is never opened.
     */
    @Test
    public void otherInstallsHideLockAndCountryRows() {
        SettingActivity a = settings();
        assertEquals(View.GONE, a.findViewById(R.id.rl_lock).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.country).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateUsOpensTheStorePageOrItsWebPage() {
        // First click: no store app can be resolved, so the row falls back to a view intent for
        // the web page; later the store package is registered and the same click targets the
        // store's own URL handler.
        SettingActivity a = settings();
        click(a, R.id.rate_us);
        // getNextStartedActivity consumes the intent, so the later read sees only the second
        // click's intent.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(), web.getDataString());

        ComponentName store = new ComponentName("com.android.vending", "store.Main");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(store);
        // A main/launcher filter on the registered activity is what makes the store package
        // resolvable for the second click.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(store, launcher);
        click(a, R.id.rate_us);
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=" + a.getPackageName(), market.getDataString());
        assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity",
                market.getComponent().getClassName());
    }

    /**
     * Power saving shows an explanatory MaterialDialog; share wraps ACTION_SEND in a chooser, so
     * the send intent is read from the chooser's EXTRA_INTENT.
     */
    @Test
    public void powerSavingExplainsAndShareSendsTheAppLink() {
        SettingActivity a = settings();
        click(a, R.id.power_saving);
        assertEquals(a.getString(R.string.power_saving_title),
                latestMaterialDialog().getTitleView().getText().toString());

        click(a, R.id.share_app);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is Constants.SHARE_TEXT followed directly by the package name, with
        // nothing between.
        assertEquals(Constants.SHARE_TEXT + a.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void lockToggleIsSavedAndRestored() {
        // The lock row is only shown for flagged installs, and marking the country set keeps the
        // prompt from covering the screen; the switch then starts checked.
        SuperSp.setAppFromFb(ctx, true);
        SuperSp.setCountrySuccess();
        SettingActivity a = settings();
        SwitchCompat lock = a.findViewById(R.id.cb_lock);
        assertTrue(lock.isChecked());
        lock.performClick();
        assertFalse(SuperSp.isLockEnable(a));
        // A second SettingActivity reads the saved off state, proving the toggle is persisted and
        // not just held in the first screen's view.
        assertFalse(((SwitchCompat) settings().findViewById(R.id.cb_lock)).isChecked());
        lock.performClick();
        assertTrue(SuperSp.isLockEnable(a));
    }

    /**
     * The flag defaults to the US one; the prompt's positive button opens the picker, typing "jap"
     * leaves one match, and picking it saves "jp", both country flags and the matching flag image.
     */
    @Test
    public void countryChosenInThePickerIsSavedAndItsFlagShown() {
        SuperSp.setAppFromFb(ctx, true);
        SettingActivity a = settings();
        ImageView flag = a.findViewById(R.id.iv_country);
        assertEquals(R.drawable.flag_us, shadowOf(flag.getDrawable()).getCreatedFromResId());
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.country_search)).setText("jap");
        ListView list = picker.findViewById(R.id.country_list);
        assertEquals(1, list.getAdapter().getCount());
        // performItemClick needs a view, so the adapter's view for row 0 is built directly rather
        // than taken from a laid-out list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertFalse(picker.isShowing());
        assertEquals("jp", SuperSp.getCountryCode());
        assertTrue(SuperSp.isCountrySet());
        assertTrue(SuperSp.isUserCountryChange());
        assertEquals(R.drawable.flag_jp, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void countryWithAnIIsSavedAndFlaggedUnderATurkishLocale() {
        Locale old = Locale.getDefault();
        // Locale.setDefault is JVM-wide, hence the restore in finally so later tests run under the
        // original locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            SuperSp.setAppFromFb(ctx, true);
            SettingActivity a = settings();
            latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
            idle();
            Dialog picker = ShadowDialog.getLatestDialog();
            ((EditText) picker.findViewById(R.id.country_search)).setText("ital");
            ListView list = picker.findViewById(R.id.country_list);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            idle();
            assertEquals("it", SuperSp.getCountryCode());
            ImageView flag = a.findViewById(R.id.iv_country);
            assertEquals(R.drawable.flag_it, shadowOf(flag.getDrawable()).getCreatedFromResId());
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void playerSizeShowsTheSavedOneAndSavesAndPostsTheNewOne() {
        SuperSp.saveSmallPlayerSize(ctx, 260178);
        SettingActivity a = settings();
        click(a, R.id.select_size);
        MaterialDialog sizes = latestMaterialDialog();
        assertEquals(3, sizes.getSelectedIndex());
        assertEquals(4, sizes.getItems().size());
        sizes.setSelectedIndex(1);
        sizes.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(160110, SuperSp.getSmallPlayerSize(a));
        assertEquals(160110, ((PlayerSizeEvent) events.get(0)).getSize());
    }

    @Test
    public void privacyAndDownloadRowsOpenTheirScreens() {
        SuperSp.setDownloadEnable(ctx, true);
        SettingActivity a = settings();
        click(a, R.id.privacy);
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_download).getVisibility());
        click(a, R.id.rl_download);
        assertEquals(DownloadSetting.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sleepSwitchStartsTheTimerWhichPostsTimeStopAtZero() throws Exception {
        SettingActivity a = settings();
        click(a, R.id.sleep);
        Dialog sleep = ((DialogFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentByTag("sleep")).getDialog();
        assertEquals("5 " + a.getString(R.string.sleep_unit),
                ((TextView) sleep.findViewById(R.id.timeText)).getText().toString());
        sleep.findViewById(R.id.checkbox).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SleepService.class.getName(), start.getComponent().getClassName());
        assertEquals(300, start.getIntExtra("sleep_time", 0));

        // A separately built service with a 1-second time must reach zero, post TimeStopEvent and
        // clear isRunning once destroyed.
        ServiceController<SleepService> service = Robolectric.buildService(SleepService.class,
                new Intent().putExtra("sleep_time", 1)).create().startCommand(0, 1);
        assertTrue(SleepService.isRunning);
        // Polls up to 50 × 100 ms = 5 s, stopping as soon as any event arrives; the assertions
        // below then fail if none came.
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(0, SleepService.remainingSeconds);
        assertTrue(events.get(0) instanceof TimeStopEvent);
        service.destroy();
        assertFalse(SleepService.isRunning);
    }

    @Test
    public void sleepServiceStartedAgainCountsDownOnceASecond() throws Exception {
        ServiceController<SleepService> service = Robolectric.buildService(SleepService.class,
                new Intent().putExtra("sleep_time", 100)).create().startCommand(0, 1);
        // The 300 ms pause lets the first countdown get going before the restart.
        Thread.sleep(300);
        long t0 = System.currentTimeMillis();
        service.get().onStartCommand(new Intent().putExtra("sleep_time", 100), 0, 2);
        Thread.sleep(2500);
        int counted = 100 - SleepService.remainingSeconds;
        long elapsed = System.currentTimeMillis() - t0;
        service.destroy();
        assertTrue(counted + " in " + elapsed + " ms", counted <= elapsed / 1000 + 1);
    }

    /**
     * java.util.Timer names its thread "Timer-" plus a number by default, so this count tracks
     * live timers.
     */
    private static int timers() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            n += t.isAlive() && t.getName().startsWith("Timer-") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void sleepDialogShowingTheCountdownLeavesNoTimerWhenClosed() throws Exception {
        SleepService.isRunning = true;
        SleepService.remainingSeconds = 600;
        int before = timers();
        SettingActivity a = settings();
        click(a, R.id.sleep);
        DialogFragment sleep = (DialogFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager().findFragmentByTag("sleep");
        assertEquals("10:00", ((TextView) sleep.getDialog().findViewById(R.id.timeText)).getText().toString());
        sleep.dismiss();
        idle();
        // Polls up to 30 × 100 ms for any timer thread to end.
        for (int i = 0; i < 30 && timers() > before; i++) {
            Thread.sleep(100);
        }
        // Reset before the assertion so the static flag does not leak into later tests even if the
        // assertion fails.
        SleepService.isRunning = false;
        assertEquals(before, timers());
    }

    @Test
    public void rateDialogOnExitOpensTheStoreAtThreeStarsOrMoreAndAsksOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        idle();
        Dialog rate = dialogOf(main, "rate");
        rate.findViewById(R.id.rate_star_4).performClick();
        idle();
        assertEquals(main.getString(R.string.lib_rate_like_it),
                ((TextView) rate.findViewById(R.id.rate_result_tip)).getText().toString());
        rate.findViewById(R.id.btn_rate).performClick();
        idle();
        assertTrue(SuperSp.isUserRatting(main));
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("details?id="));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialogBelowThreeStarsAsksForFeedback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        idle();
        Dialog rate = dialogOf(main, "rate");
        rate.findViewById(R.id.rate_star_2).performClick();
        idle();
        rate.findViewById(R.id.btn_rate).performClick();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        MaterialDialog feedback = latestMaterialDialog();
        assertEquals(main.getString(R.string.lib_new_five_stars_choose), feedback.getTitleView().getText().toString());
        assertEquals(5, feedback.getItems().size());
        assertTrue(SuperSp.isUserRatting(main));
    }

    @Test
    public void overlayPermissionIsAskedAtStartUntilDeclined() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Dialog prompt = dialogOf(main, "permission");
        prompt.onBackPressed();
        idle();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.dialog_confirm).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + main.getPackageName(), ask.getDataString());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        dialogOf(again, "permission").findViewById(R.id.dialog_cancel).performClick();
        idle();
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(third.getSupportFragmentManager().findFragmentByTag("permission"));
    }

    @Test
    public void showAdStartsItselfAndClosesWhenNoAdIsReady() {
        ShowAd.actionStart(ctx);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(start);
        assertTrue(Robolectric.buildActivity(ShowAd.class, start).create().get().isFinishing());
    }
}
