/*
 * Runs the radio feature end to end under Robolectric against a local HTTP server that is started
 * once per class and whose address is put into NetConfig.HOST before each test. Most tests go
 * through tapStation, which opens the radio screen from the main menu on its first call, waits for
 * the station rows, clicks one and hands the resulting start intent to a single RadioService
 * controller, so repeated taps in one test reuse the same screen and service. The tests then check
 * the shadow MediaPlayer's state, the screen's title and play/pause icon, the notification and its
 * RemoteViews, and a stop posted on EventBus.
 */
package calvazo.freetubemusic.enjoymusic.radio;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.bus.TimeStopEvent;
import calvazo.freetubemusic.enjoymusic.main.MainActivity;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

/** The radio: station list, RadioService's MediaPlayer, its notification and the sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    /**
     * Address returned by LocalServer.start, shared by every test; setUp copies it back into
     * NetConfig.HOST because the failure test points the host elsewhere.
     */
    private static String base;
    private Application app;
    /**
     * screen and service start null in each test and are created by the first tapStation call,
     * then reused by later taps.
     */
    private ActivityController<RadioPlaying> screen;
    private ServiceController<RadioService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        base = LocalServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        // The host is cleared before the server stops, so nothing afterwards points at the closed
        // address.
        NetConfig.HOST = "";
        LocalServer.stop();
    }

    @Before
    public void setUp() {
        NetConfig.HOST = base;
        app = RuntimeEnvironment.getApplication();
        // Robolectric's shadow MediaPlayer needs media info for a data source; every source here
        // reports 60000 ms duration and 0 ms preparation delay, so prepare finishes as soon as the
        // looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        // EventBus registration is the sign that the service still needs destroying; a service
        // that was never built or is no longer registered is skipped.
        if (service != null && EventBus.getDefault().isRegistered(service.get())) service.destroy();
        if (screen != null) screen.destroy();
    }

    /**
     * Polls for up to 8 seconds, at most about 400 rounds of 20 ms, advancing the paused main
     * looper and sleeping real time so background HTTP work can finish and anything it posts to
     * the main looper runs.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            // Fails with "timed out" instead of looping forever once the deadline passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Opens the radio screen from the main menu, waits for the stations and taps row i. */
    private RadioPlaying tapStation(int i) throws Exception {
        if (screen == null) {
            // First call only: the radio menu item's started activity intent builds RadioPlaying,
            // so the screen gets the intent a menu launch gives it.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(main).clickMenuItem(R.id.menu_radio);
            // Drops services MainActivity started, so getNextStartedService below returns the one
            // from the station click.
            shadowOf(app).clearStartedServices();
            screen = Robolectric.buildActivity(RadioPlaying.class,
                    shadowOf(main).getNextStartedActivity()).setup();
        }
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        // More than 4 rows means the full list has arrived; the failure test expects exactly 5
        // stations.
        waitFor(() -> list.getAdapter().getItemCount() > 4);
        // findViewHolderForAdapterPosition returns null for unbound rows, so the row is scrolled
        // to and the looper idled for layout before clicking.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RadioService.class.getName(), start.getComponent().getClassName());
        // The service is built once per test; each tap delivers its intent through startCommand
        // with the row index as start id.
        if (service == null) {
            service = Robolectric.buildService(RadioService.class, start).create();
        }
        service.withIntent(start).startCommand(0, i);
        return screen.get();
    }

    private ShadowMediaPlayer player() {
        return shadowOf(service.get().mMediaPlayer);
    }

    private static int shown(View root, int id) {
        // Resource id Robolectric recorded when the ImageView's drawable was created, compared
        // against R.drawable ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void stationFromTheListPlaysItsStreamAndTheScreenPausesIt() throws Exception {
        RadioPlaying act = tapStation(1);
        // The queue's current item carries the stream URL as its video id; row 1 maps to
        // rad02koto.wav.
        String url = PlayerQueueManager.getPlayerQueueManager().getCurrentMusic().getVideoId();
        assertEquals(base + "/radio/rad02koto.wav", url);
        assertEquals(DataSource.toDataSource(url), player().getDataSource());
        // Requesting bytes 0 to 3 must return exactly "RIFF", the start of a WAV header, so the
        // server answers the range with only those four bytes.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url)
                .header("Range", "bytes=0-3").build()).execute()) {
            assertEquals("RIFF", r.body().string());
        }
        // Lets the queued prepare and start run before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STARTED, player().getState());
        assertEquals("Koto Beats Radio", ((TextView) act.findViewById(R.id.tv_song_title)).getText().toString());
        assertEquals(R.drawable.ic_radio_pause, shown(act.getWindow().getDecorView(), R.id.iv_play_pause));

        // Each click on the screen's button toggles playback, and the icon follows the state.
        act.findViewById(R.id.iv_play_pause).performClick();
        assertEquals(PAUSED, player().getState());
        assertFalse(PlayerQueueManager.getPlayerQueueManager().isPlaying());
        assertEquals(R.drawable.ic_radio_play, shown(act.getWindow().getDecorView(), R.id.iv_play_pause));
        act.findViewById(R.id.iv_play_pause).performClick();
        assertEquals(STARTED, player().getState());
    }

    @Test
    public void anotherStationReloadsTheSameOneDoesNot() throws Exception {
        tapStation(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A different station replaces the data source and plays looping.
        tapStation(3);
        assertEquals(DataSource.toDataSource(base + "/radio/rad04brass.wav"), player().getDataSource());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STARTED, player().getState());
        assertTrue(service.get().mMediaPlayer.isLooping());
        // Advances playback 5 seconds; tapping the same station again keeps STARTED with position
        // at least 5000, so the stream was not reloaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tapStation(3);
        assertEquals(STARTED, player().getState());
        assertTrue(service.get().mMediaPlayer.getCurrentPosition() >= 5000);
    }

    @Test
    public void notificationPlayPauseCloseAndOpenTheScreen() throws Exception {
        tapStation(2);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 909 on a low-importance channel named after RadioService's canonical
        // class name.
        Notification n = shadowOf(nm).getNotification(909);
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                nm.getNotificationChannel(RadioService.class.getCanonicalName()).getImportance());
        // Tapping the notification body opens RadioPlaying with action HOME.
        assertEquals("HOME", shadowOf(n.contentIntent).getSavedIntent().getAction());
        assertEquals(RadioPlaying.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // The RemoteViews are inflated into a throwaway FrameLayout so their buttons can be
        // clicked; each click records a started service intent, forwarded here with start ids 5
        // and 6.
        ViewGroup box = new FrameLayout(app);
        View views = n.contentView.apply(app, box);
        assertEquals(R.drawable.ic_radio_pause, shown(views, R.id.iv_play_pause));
        views.findViewById(R.id.iv_play_pause).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 5);
        assertEquals(PAUSED, player().getState());
        // Re-applying the same contentView and reading the screen both show the play icon after
        // the pause.
        assertEquals(R.drawable.ic_radio_play, shown(n.contentView.apply(app, box), R.id.iv_play_pause));
        assertEquals(R.drawable.ic_radio_play, shown(screen.get().getWindow().getDecorView(), R.id.iv_play_pause));

        // Close stops the service from inside, resets the screen title, and after destroy the
        // queue has no current item.
        views.findViewById(R.id.iv_close).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 6);
        assertFalse(RadioService.isRunning);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(app.getString(R.string.radio_choose_station),
                ((TextView) screen.get().findViewById(R.id.tv_song_title)).getText().toString());
        service.destroy();
        assertNull(PlayerQueueManager.getPlayerQueueManager().getCurrentMusic());
    }

    @Test
    public void stationListFailureShowsRetryAndRetryLoads() throws Exception {
        // Binding a socket and closing it yields a local port with nothing listening, so the
        // station request fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        NetConfig.HOST = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        screen = Robolectric.buildActivity(RadioPlaying.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        // Waits until row 0 shows the retry text, then restores the host and clicks that row to
        // reload all 5 stations.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && app.getString(R.string.load_failed_retry)
                .equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_load_state)).getText().toString()));
        NetConfig.HOST = base;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void sleepTimerStopsTheRadio() throws Exception {
        tapStation(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The stop event is posted from another thread and joined, then the main looper is idled
        // for anything the post hands to it.
        Thread timer = new Thread(() -> EventBus.getDefault().post(new TimeStopEvent()));
        timer.start();
        timer.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(RadioService.isRunning);
        assertEquals(app.getString(R.string.radio_choose_station),
                ((TextView) screen.get().findViewById(R.id.tv_song_title)).getText().toString());
    }
}
