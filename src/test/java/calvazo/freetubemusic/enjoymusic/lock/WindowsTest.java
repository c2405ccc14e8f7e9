/*
 * Drives the player's floating windows, the lock-screen player, the sleep timer and the daily song
 * notification under Robolectric, against a local server whose address is put into NetConfig.HOST.
 * Before each test, setUp queues two songs, starts YTService with the first, binds the shadow
 * application to that service, and marks the player page ready through its JavaScript bridge. From
 * then on, playback state lives in YTService's static fields. The tests push lifecycle changes,
 * broadcasts, clicks and alarm intents, and idle the main looper after each so that posted work
 * runs before the assertions. tearDown destroys the service unless a test already did, then resets
 * the static window size and host.
 */
package calvazo.freetubemusic.enjoymusic.lock;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.AboutusActivity;
import calvazo.freetubemusic.enjoymusic.activity.SplashActivity;
import calvazo.freetubemusic.enjoymusic.bus.PlayerSizeEvent;
import calvazo.freetubemusic.enjoymusic.database.cloudstore.firebase.FirestoreUtil;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.notification.BootReceiver;
import calvazo.freetubemusic.enjoymusic.notification.MusicUpdateReceiver;
import calvazo.freetubemusic.enjoymusic.notification.NotiManager;
import calvazo.freetubemusic.enjoymusic.notification.SleepReceiver;
import calvazo.freetubemusic.enjoymusic.notification.SleepService;
import calvazo.freetubemusic.enjoymusic.player.JavaScript;
import calvazo.freetubemusic.enjoymusic.player.JavaScriptInterface;
import calvazo.freetubemusic.enjoymusic.player.PlayActivity;
import calvazo.freetubemusic.enjoymusic.player.PlayerConfig;
import calvazo.freetubemusic.enjoymusic.player.QueueLab;
import calvazo.freetubemusic.enjoymusic.player.YTService;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import stubs.server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's windows, the lock-screen player, the sleep timer and the daily song notification. */
@RunWith(RobolectricTestRunner.class)
public class WindowsTest {
    /**
     * Set once per class from the local server's start. Song thumbnails and NetConfig.HOST both
     * point at it.
     */
    private static String base;
    private Application app;
    private MusicBean a, b;
    private ServiceController<YTService> service;
    private WebView web;
    private JavaScriptInterface page;
    /**
     * Set by the one test that destroys the service itself, so that tearDown does not destroy it a
     * second time.
     */
    private boolean destroyed;

    @BeforeClass
    public static void startServer() throws Exception {
        base = LocalServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    /**
     * Builds a queue entry whose thumbnail URL is the server's /img/ path for its id, so image
     * loading goes to the local server.
     */
    private static MusicBean song(String id, String title) {
        MusicBean bean = new MusicBean();
        bean.setVideoId(id);
        bean.setTitle(title);
        bean.setChannelTitle("Lumen Tide");
        bean.setThumbnails(base + "/img/" + id + ".png");
        return bean;
    }

    @Before
    public void setUp() {
        NetConfig.HOST = base;
        app = RuntimeEnvironment.getApplication();
        a = song("lt0Glass001", "Glass River");
        b = song("lt0Night002", "Night Ferry");
        // The queue is a shared singleton, so it is emptied before both songs are added with a as
        // the current one.
        QueueLab.getQueueLab().clearQueues();
        QueueLab.getQueueLab().addMusicListToQueue(Arrays.asList(a, b), a);
        YTService.start(app, a);
        // YTService.start only records a start intent on the shadow application. The service is
        // built from that same intent so that onStartCommand sees what start put into it.
        service = Robolectric.buildService(YTService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Registers the service's binder so that bindService calls made by the activities connect
        // to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YTService.class), service.get().onBind(null));
        web = YTService.mWebPlayer.getPlayer();
        // This is the bridge object the service registered under the name javascriptInterface. The
        // tests call its callbacks in place of the page.
        page = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("javascriptInterface");
        // READY tells the service the page has loaded, which is when the queued song is sent to
        // it.
        page.onStateChange(PlayerConfig.PLAY_STATE.READY);
    }

    @After
    public void tearDown() {
        if (!destroyed) {
            service.destroy();
        }
        // mCurrentSize is static and outlives the service, so it is reset to NULL to keep one
        // test's window size out of the next test.
        YTService.mCurrentSize = PlayerConfig.PLAYER_SIZE.NULL;
        NetConfig.HOST = "";
    }

    /**
     * The main looper is paused under Robolectric, so posted messages run only when this drains
     * them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 5000 ms, sleeping 10 ms and draining the main looper between checks, so work
     * finished on other threads (such as server fetches) gets delivered. The final assert fails
     * the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private ActivityController<PlayActivity> openPlayer() {
        ActivityController<PlayActivity> player = Robolectric.buildActivity(PlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        return player;
    }

    /**
     * The web view sits in a container inside the window's root view, so its grandparent is the
     * floating window. This only holds while the player is in a window.
     */
    private View window() {
        return (View) web.getParent().getParent();
    }

    /**
     * Idles first so that window add or remove work posted by the service has run before
     * attachment is read.
     */
    private static boolean attached(View window) {
        idle();
        return window.isAttachedToWindow();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void playerGoesToTheSmallWindowOnStopResizesAndComesBackOnResume() {
        ActivityController<PlayActivity> player = openPlayer();
        ViewGroup container = player.get().findViewById(R.id.player_container);
        // Without overlay permission, stopping the activity leaves the web view in the activity's
        // container instead of moving it into a window.
        player.pause().stop();
        assertEquals(container, web.getParent());

        player.restart().resume();
        // With the permission granted, the next stop moves the view into the small window.
        ShadowSettings.setCanDrawOverlays(true);
        player.pause().stop();
        View window = window();
        assertEquals(R.id.window_player, ((View) web.getParent()).getId());
        assertTrue(attached(window));
        float dp = app.getResources().getDisplayMetrics().density;
        // The small window starts 112 dp wide, so the expected pixel width is (int)(112 *
        // density); at density 2 that is 224.
        assertEquals((int) (112 * dp), window.getLayoutParams().width);
        // A size event on the bus resizes the already open window; medium is 210 by 144 dp.
        EventBus.getDefault().post(new PlayerSizeEvent(PlayerConfig.SMALL_PLAYER_SIZE.SIZE_MEDIUM));
        assertEquals((int) (210 * dp), window.getLayoutParams().width);
        assertEquals((int) (144 * dp), window.getLayoutParams().height);
        click(window.findViewById(R.id.window_cover));
        assertEquals(PlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Resuming takes the web view back into the activity's container and removes the window.
        player.restart().resume();
        assertEquals(container, web.getParent());
        assertFalse(attached(window));
        player.pause().stop().destroy();
    }

    @Test
    public void menuOpensTheFullAndThePowerSavingWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<PlayActivity> player = openPlayer();
        // The full-screen item finishes the activity. Once the activity is destroyed, the view
        // sits in a window whose width is MATCH_PARENT.
        player.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_full));
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window().getLayoutParams().width);
        assertEquals(View.VISIBLE, ((View) web.getParent()).getVisibility());
        // The back button closes the full window so that the next player opening gets the web view
        // back.
        click(window().findViewById(R.id.window_back));

        player = openPlayer();
        assertEquals(R.id.player_container, ((View) web.getParent()).getId());
        // In the power-saving window, the web view's parent shrinks to 1 px wide, the window shows
        // the song title, and the screen brightness drops to 0.01.
        player.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_save_battery));
        player.pause().stop().destroy();
        View window = window();
        assertEquals(1, ((View) web.getParent()).getLayoutParams().width);
        assertEquals("Glass River", ((TextView) window.findViewById(R.id.window_title)).getText().toString());
        assertEquals(0.01f, ((WindowManager.LayoutParams) window.getLayoutParams()).screenBrightness, 0f);
    }

    @Test
    public void screenOffOpensTheLockPlayerWhoseControlsAndMenuWork() {
        // Drops the PlayActivity start that setUp queued, so the later next-started checks only
        // see what the screen-off broadcasts start.
        shadowOf(app).clearNextStartedActivities();
        // Starting YTService also started LockPlayService. It is built here so that its screen-off
        // handling is in place.
        assertEquals(LockPlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(LockPlayService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // While SuperSp's from-fb flag is unset, screen off starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        SuperSp.setAppFromFb(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LockPlay.class.getName(), open.getComponent().getClassName());
        LockPlay lock = Robolectric.buildActivity(LockPlay.class, open).setup().get();
        idle();
        assertEquals("Glass River", ((TextView) lock.findViewById(R.id.tv_song_name)).getText().toString());
        // The click below uses the numeric id, which this assertion first ties to R.id.iv_cover.
        assertEquals(R.id.iv_cover, 2131296527);
        click(lock.findViewById(2131296527));

        // A charging broadcast at level 57 makes the lock player show "57%" and reveal the charge
        // layout.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertEquals("57%", ((TextView) lock.findViewById(R.id.tv_percent)).getText().toString());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.rl_charge_layout).getVisibility());

        // Next in the lock player advances YTService from a to b and refreshes the shown title.
        click(lock.findViewById(R.id.btn_next));
        assertEquals(b, YTService.mCurrentVideo);
        assertEquals("Night Ferry", ((TextView) lock.findViewById(R.id.tv_song_name)).getText().toString());

        // The popup's about button starts AboutusActivity. Its turn-off button clears the lock
        // setting in SuperSp and finishes LockPlay, after which screen off starts nothing.
        click(lock.mPopupWindow.getContentView().findViewById(R.id.btn_about));
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutusActivity.class.getName(), about.getComponent().getClassName());
        Robolectric.buildActivity(AboutusActivity.class, about).setup();
        click(lock.mPopupWindow.getContentView().findViewById(R.id.btn_turn_off));
        assertFalse(SuperSp.isLockEnable(app));
        assertTrue(lock.isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationCloseStopsTheServiceAndClosesTheWindows() {
        ShadowSettings.setCanDrawOverlays(true);
        openPlayer().pause().stop();
        View window = window();
        LockPlay lock = Robolectric.buildActivity(LockPlay.class).setup().get();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(nm).getNotification(PlayerConfig.NOTIFICATION.FOREGROUND_SERVICE);
        // Action index 3 of the foreground notification is close. Its saved intent is fed back to
        // the service as a second start command.
        service.withIntent(shadowOf(notification.actions[3].actionIntent).getSavedIntent()).startCommand(0, 2);
        // Close stops the service by itself, finishes the open LockPlay and removes the floating
        // window.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(lock.isFinishing());
        assertFalse(attached(window));
        service.destroy();
        // The service was destroyed just above, so tearDown must skip its own destroy.
        // mServiceRunning is read only after onDestroy has run.
        destroyed = true;
        assertFalse(YTService.mServiceRunning);
    }

    @Test
    public void sleepTimerArmsAnAlarmWhoseReceiverPausesPlayback() throws Exception {
        // The extra sleep_time is 600. The test does not check the trigger time, only that an
        // alarm aimed at SleepReceiver exists.
        ServiceController<SleepService> sleep = Robolectric.buildService(SleepService.class,
                new Intent().putExtra("sleep_time", 600)).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
                .filter(s -> SleepReceiver.class.getName().equals(shadowOf(s.operation).getSavedIntent().getComponent().getClassName()))
                .findFirst().get();
        // Firing the alarm's PendingIntent runs SleepReceiver, and the page then receives the
        // pause script.
        alarm.operation.send();
        idle();
        assertEquals(JavaScript.pauseVideo(), shadowOf(web).getLastLoadedUrl());
        // Destroying SleepService cancels the alarm, so no SleepReceiver alarm remains scheduled.
        sleep.destroy();
        assertTrue(alarms.getScheduledAlarms().stream()
                .noneMatch(s -> SleepReceiver.class.getName().equals(shadowOf(s.operation).getSavedIntent().getComponent().getClassName())));
    }

    @Test
    public void appStartArmsTheAlarmAndTheReceiversPostTheDailySongNotification() throws Exception {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        BooleanSupplier armed = () -> alarms.getScheduledAlarms().stream().anyMatch(s ->
                MusicUpdateReceiver.class.getName().equals(shadowOf(s.operation).getSavedIntent().getComponent().getClassName()));
        // The MusicUpdateReceiver alarm is already armed before the test does anything, so
        // application start is what schedules it.
        assertTrue(armed.getAsBoolean());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        FirestoreUtil.checkFireStoreConfig(); // the shipped config: its song has no thumbnail
        // The config check completes off the main thread, so the test waits until its info is
        // stored before the boot receiver reads it.
        waitFor(() -> SuperSp.getDbCheckInfo(app) != null);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Boot handling posts notification 123321 asynchronously; it carries the config's song
        // title and artist and opens SplashActivity.
        waitFor(() -> shadowOf(nm).getNotification(123321) != null);
        Notification song = shadowOf(nm).getNotification(123321);
        assertEquals("Demo Song 1", shadowOf(song).getContentTitle().toString());
        assertEquals("Demo Artist 2", shadowOf(song).getContentText().toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(song.contentIntent).getSavedIntent().getComponent().getClassName());

        // Waits for the new-song-shown flag before firing the update receiver, whose daily
        // notification also opens SplashActivity.
        waitFor(SuperSp::isNewSongShow);
        new MusicUpdateReceiver().onReceive(app, new Intent());
        assertEquals(SplashActivity.class.getName(), shadowOf(shadowOf(nm).getNotification(NotiManager.MUSIC_DAILY_ID).contentIntent)
                .getSavedIntent().getComponent().getClassName());
    }
}
