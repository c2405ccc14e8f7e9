/*
 * Exercises playback end to end under Robolectric. YTService holds the current song, the play mode
 * and the web player; the test calls the page's JavaScript bridge to report state and time, and
 * the assertions read the last script the web view was given. setUp queues three songs in ORDER
 * mode, then starts and binds the service with the first. Tests open PlayActivity from the
 * activity start that the service queued. tearDown destroys the activity if one was opened, then
 * the service.
 */
package calvazo.freetubemusic.enjoymusic.player;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.bus.TimeStopEvent;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import stubs.server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback through YTService, the player page's bridge and PlayActivity; the test plays the page. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static String base;
    private Application app;
    private MusicBean a, b, c;
    private ServiceController<YTService> service;
    /**
     * Null until openPlayer runs, and tearDown only tears the activity down when it is set.
     */
    private ActivityController<PlayActivity> player;
    private WebView web;
    private JavaScriptInterface page;

    @BeforeClass
    public static void startServer() throws Exception {
        base = LocalServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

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
        // mCurrentMode is static and some tests change it, so each test starts again from ORDER.
        YTService.mCurrentMode = PlayerConfig.PLAY_MODE.ORDER;
        a = song("lt0Glass001", "Glass River");
        b = song("lt0Night002", "Night Ferry");
        c = song("lt0Ember003", "Ember and Salt");
        QueueLab.getQueueLab().clearQueues();
        // The queue order a, b, c is what the wrap-around assertions below rely on.
        QueueLab.getQueueLab().addMusicListToQueue(Arrays.asList(a, b, c), a);

        YTService.start(app, a);
        service = Robolectric.buildService(YTService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YTService.class), service.get().onBind(null));
        web = YTService.mWebPlayer.getPlayer();
        page = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("javascriptInterface");
    }

    @After
    public void tearDown() {
        if (player != null) {
            player.pause().stop().destroy();
        }
        service.destroy();
        NetConfig.HOST = "";
    }

    /**
     * Builds PlayActivity from the intent YTService queued when it started, then idles so that
     * binding and UI updates land.
     */
    private PlayActivity openPlayer() {
        player = Robolectric.buildActivity(PlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return player.get();
    }

    private void click(PlayActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title(PlayActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_song_name)).getText().toString();
    }

    /**
     * Returns the last script handed to loadUrl, which is how the tests see what the service told
     * the page.
     */
    private String loaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void startLoadsTheSongWhenThePageIsReadyRecordsItAndOpensThePlayer() throws Exception {
        // Before READY, the service has only loaded the player HTML with its base URL, and no
        // video script has been sent yet.
        assertEquals("https://www.youtube.com/player_api", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("javascriptInterface.onStateChange"));
        assertTrue(YTService.mServiceRunning);
        assertEquals(a, YTService.mCurrentVideo);
        assertEquals(null, loaded());
        // READY makes the service send loadVideo for a and record a in the history folder.
        page.onStateChange(PlayerConfig.PLAY_STATE.READY);
        assertEquals(JavaScript.loadVideo("lt0Glass001"), loaded());
        assertEquals(Arrays.asList(a), DBHelper.getVideoByFolder(DBHelper.getHistoryFolder()));
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(PlayerConfig.NOTIFICATION.FOREGROUND_SERVICE, shadowOf(service.get()).getLastForegroundNotificationId());
        // Four actions are asserted here. The tests use index 2 as next and index 3 as close.
        assertEquals(4, notification.actions.length);

        PlayActivity activity = openPlayer();
        assertEquals("Glass River", title(activity));
        assertEquals("Lumen Tide", ((TextView) activity.findViewById(R.id.tv_album)).getText().toString());
        // After the pause and resume, the web view is asserted to be the first child of the
        // activity's container.
        player.pause().resume();
        assertEquals(web, ((android.view.ViewGroup) activity.findViewById(R.id.player_container)).getChildAt(0));
        View root = activity.findViewById(R.id.root_parent);
        // The background becomes a BitmapDrawable only after the thumbnail arrives from the local
        // server, so the loop polls for up to 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (!(root.getBackground() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(root.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void nextPreviousAndModesStepThroughTheQueue() {
        page.onStateChange(PlayerConfig.PLAY_STATE.READY);
        PlayActivity activity = openPlayer();
        click(activity, R.id.btn_next);
        assertEquals(b, YTService.mCurrentVideo);
        assertEquals("Night Ferry", title(activity));
        assertEquals(JavaScript.loadVideo("lt0Night002"), loaded());
        // Two previous steps from b go to a, then wrap from the head of the queue to the last
        // song, c.
        click(activity, R.id.btn_previous);
        click(activity, R.id.btn_previous);
        assertEquals(c, YTService.mCurrentVideo);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(PlayerConfig.NOTIFICATION.FOREGROUND_SERVICE);
        Intent next = shadowOf(notification.actions[2].actionIntent).getSavedIntent();
        assertEquals(PlayerConfig.NOTIFICATION.NEXT, next.getAction());
        // The notification's next intent, sent as a start command, wraps from c back to a.
        service.withIntent(next).startCommand(0, 2);
        assertEquals(a, YTService.mCurrentVideo);

        // With the page reporting PLAYING, the play button sends pauseVideo.
        page.onStateChange(PlayerConfig.PLAY_STATE.PLAYING);
        click(activity, R.id.btn_play);
        assertEquals(JavaScript.pauseVideo(), loaded());

        // The mode button cycles ORDER, REPEAT, SHUFFLE and back to ORDER. In shuffle the test
        // only requires that the next song is still in the queue.
        click(activity, R.id.btn_playmode);
        assertEquals(PlayerConfig.PLAY_MODE.REPEAT, YTService.mCurrentMode);
        click(activity, R.id.btn_playmode);
        assertEquals(PlayerConfig.PLAY_MODE.SHUFFLE, YTService.mCurrentMode);
        click(activity, R.id.btn_next);
        assertTrue(QueueLab.getQueueLab().exist(YTService.mCurrentVideo));
        click(activity, R.id.btn_playmode);
        assertEquals(PlayerConfig.PLAY_MODE.ORDER, YTService.mCurrentMode);

        // Close stops the service and sends pauseVideo. Once the page reports PAUSED, the
        // foreground notification is gone.
        service.withIntent(shadowOf(notification.actions[3].actionIntent).getSavedIntent()).startCommand(0, 3);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(JavaScript.pauseVideo(), loaded());
        page.onStateChange(PlayerConfig.PLAY_STATE.PAUSED);
        assertNull(shadowOf(nm).getNotification(PlayerConfig.NOTIFICATION.FOREGROUND_SERVICE));
    }

    @Test
    public void endOfSongAdvancesByModeAndAnErrorSkips() {
        page.onStateChange(PlayerConfig.PLAY_STATE.READY);
        // Previous from a wraps to c, and ENDED in ORDER mode then wraps from c to a.
        service.get().onPreOrNextButtonClick(true);
        assertEquals(c, YTService.mCurrentVideo);
        page.onStateChange(PlayerConfig.PLAY_STATE.ENDED);
        assertEquals(a, YTService.mCurrentVideo);

        // setPlayMode steps ORDER to REPEAT. A dummy URL is loaded first, so the assertion below
        // shows that ENDED sent a's loadVideo again.
        service.get().setPlayMode();
        web.loadUrl("javascript:void(0)");
        page.onStateChange(PlayerConfig.PLAY_STATE.ENDED);
        assertEquals(a, YTService.mCurrentVideo);
        assertEquals(JavaScript.loadVideo("lt0Glass001"), loaded());

        YTService.mCurrentMode = PlayerConfig.PLAY_MODE.ORDER;
        // ERROR in ORDER mode skips forward from a to b.
        page.onStateChange(PlayerConfig.PLAY_STATE.ERROR);
        assertEquals(b, YTService.mCurrentVideo);

        // A TimeStopEvent on the bus pauses the page.
        EventBus.getDefault().post(new TimeStopEvent());
        assertEquals(JavaScript.pauseVideo(), loaded());
    }

    @Test
    public void seekBarFollowsThePageAndSeeksOnRelease() {
        page.onStateChange(PlayerConfig.PLAY_STATE.READY);
        PlayActivity activity = openPlayer();
        // onTimeChange(30, 200) sets the seek bar's max to 200 and its progress to 30. The labels
        // use mm:ss, so 200 s shows as 03:20.
        page.onTimeChange(30, 200);
        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        assertEquals("00:30", ((TextView) activity.findViewById(R.id.duration_start)).getText().toString());
        assertEquals("03:20", ((TextView) activity.findViewById(R.id.duration_end)).getText().toString());
        assertEquals(200, seekBar.getMax());
        assertEquals(30, seekBar.getProgress());
        seekBar.setProgress(90);
        // Releasing the thumb sends seekTo with the bar's progress, which is 90 here.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(JavaScript.seekTo(90), loaded());
    }

    @Test
    public void favouriteButtonTogglesTheFavouriteFolder() {
        PlayActivity activity = openPlayer();
        // Each click flips the current song's membership in the favourite folder.
        click(activity, R.id.btn_favourite);
        assertTrue(DBHelper.isFavoriteVideo(a));
        click(activity, R.id.btn_favourite);
        assertFalse(DBHelper.isFavoriteVideo(a));
    }

    @Test
    public void optionsMenuOpensTheSongOnTheSite() {
        PlayActivity activity = openPlayer();
        click(activity, R.id.btn_options);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The watch item starts an ACTION_VIEW intent whose URL carries the current video id.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.watch_youtue));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.youtube.com/watch?v=lt0Glass001", view.getDataString());
    }

    @Test
    public void moreSheetRemovesASongFromTheQueue() {
        PlayActivity activity = openPlayer();
        RecyclerView list = activity.findViewById(R.id.song_list);
        // The RecyclerView creates children only after a measure and layout pass, so without this
        // getChildAt(1) would find no row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Row 1's more icon opens the sheet tagged dialog. Its delete entry removes b from the
        // queue and shrinks the list to 2.
        list.getChildAt(1).findViewById(R.id.more_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        sheet.getDialog().findViewById(R.id.tv_play_more_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(QueueLab.getQueueLab().exist(b));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
