/*
 * Runs playback as a foreground service that screens can also bind to. A song arrives through
 * start or a notification action; playVideo loads it into the single WebPlayer, or holds it until
 * the page reports ready. State reports come back through EventBus and drive the notification,
 * repeat and advancing through QueueLab. The player view moves between PlayActivity and overlay
 * windows (small, full or power-saving) on events PlayActivity posts. Static fields share the
 * running flag, play state, current song, player, mode and window size with other screens.
 */
package calvazo.freetubemusic.enjoymusic.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import java.util.Random;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.bus.PlayerSizeEvent;
import calvazo.freetubemusic.enjoymusic.bus.StateEvent;
import calvazo.freetubemusic.enjoymusic.bus.TimeStopEvent;
import calvazo.freetubemusic.enjoymusic.bus.busforplay.CloseWindow;
import calvazo.freetubemusic.enjoymusic.bus.busforplay.PlayActivityEvent;
import calvazo.freetubemusic.enjoymusic.bus.busforplay.PlayVideoChangeEvent;
import calvazo.freetubemusic.enjoymusic.bus.busforplay.RemoveViewEvent;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.lock.LockPlayService;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Owns the one WebPlayer, plays the songs of QueueLab in it by the current play mode and keeps a
 * foreground notification whose buttons come back here as PlayerConfig.NOTIFICATION actions.
 */
public class YTService extends Service {
    private static final String TAG = "YTService";
    /**
     * Extra key under which start puts the song and onStartCommand reads it back.
     */
    private static final String ARG_VIDEO = "ARG_VIDEO";
    /**
     * Notification channel id; buildNotification creates the channel from Android O on.
     */
    private static final String CHANNEL_ID = "player";

    public static boolean mServiceRunning = false;
    /**
     * Set only from PLAYING and PAUSED reports, not when a command is sent, so it lags a play or
     * pause until the page answers.
     */
    public static boolean isPlaying = false;
    public static MusicBean mCurrentVideo;
    public static WebPlayer mWebPlayer;
    /**
     * Cycled by setPlayMode; read when a song ends and when stepping through the queue.
     */
    public static String mCurrentMode = PlayerConfig.PLAY_MODE.ORDER;
    /**
     * Which overlay holds the player; NULL when none does, for instance while PlayActivity has it.
     */
    public static String mCurrentSize = PlayerConfig.PLAYER_SIZE.NULL;

    private final IBinder mBinder = new LocalBinder();
    private final Random mRandom = new Random();
    /**
     * False until the page posts READY; a loadVideo call sent earlier would find no player object
     * in the page.
     */
    private boolean mPlayerReady = false;
    /**
     * Only the latest song asked for before ready is kept; a newer request replaces it.
     */
    private MusicBean mPendingVideo;
    /**
     * True while the power-saving window is up; it keeps the small window away and is cleared by
     * onRemoveWindow.
     */
    boolean mPowerMode = false;
    /** Set by the notification's Close, cleared by a play: until then no state report posts it again. */
    private boolean mClosed = false;

    /**
     * Lets a bound screen in the same process call the service directly.
     */
    public class LocalBinder extends Binder {
        public YTService getService() {
            return YTService.this;
        }
    }

    /**
     * Plays the song (the caller has filled QueueLab) and opens the player screen.
     */
    public static void start(Context context, MusicBean video) {
        // The song travels as a Parcelable extra; onCreate runs only when the service is not
        // already running, and onStartCommand runs for every call.
        Intent intent = new Intent(context, YTService.class);
        intent.putExtra(ARG_VIDEO, video);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mServiceRunning = true;
        mWebPlayer = new WebPlayer(this);
        EventBus.getDefault().register(this);
        // If no song has been set yet, the notification title falls back to the app name.
        startForeground(PlayerConfig.NOTIFICATION.FOREGROUND_SERVICE, buildNotification());
        startService(new Intent(this, LockPlayService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // Nothing to act on without an intent.
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        // These actions come from the notification's PendingIntents built by actionIntent.
        if (PlayerConfig.NOTIFICATION.PLAY_PAUSE.equals(action)) {
            onPlayButtonClick();
        } else if (PlayerConfig.NOTIFICATION.PRE.equals(action)) {
            onPreOrNextButtonClick(true);
        } else if (PlayerConfig.NOTIFICATION.NEXT.equals(action)) {
            onPreOrNextButtonClick(false);
        } else if (PlayerConfig.NOTIFICATION.STOP.equals(action)) {
            // A screen still bound keeps the service; the song stops and the notification goes now.
            mClosed = true;
            mWebPlayer.loadJS(JavaScript.pauseVideo());
            EventBus.getDefault().post(new CloseWindow());
            stopForeground(true);
            stopSelf();
        }
        // Notification intents carry no song and start sets no action, so only start reaches this
        // branch.
        MusicBean video = intent.getParcelableExtra(ARG_VIDEO);
        if (video != null) {
            playVideo(video);
            // Opened after playVideo, so mCurrentVideo is already the new song.
            PlayActivity.actionStart(this, video);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Loads the song into the page, or keeps it until the page reports ready ("10").
     */
    private void playVideo(MusicBean video) {
        // A new song lifts the Close state so state reports update the notification again.
        mClosed = false;
        mCurrentVideo = video;
        if (mPlayerReady) {
            mWebPlayer.loadJS(JavaScript.loadVideo(video.getVideoId()));
        } else {
            mPendingVideo = video;
        }
        EventBus.getDefault().post(new PlayVideoChangeEvent(video));
        // Every song played, whether chosen, repeated or advanced, is saved to history here.
        DBHelper.saveToHistory(video);
        // isPlaying still holds the last reported value here; the page's next report updates the
        // button.
        updateNotification();
    }

    public WebPlayer getWebPlayer() {
        return mWebPlayer;
    }

    /**
     * ORDER -> REPEAT -> SHUFFLE -> ORDER.
     */
    public String setPlayMode() {
        // Any value other than ORDER or REPEAT falls to the default, so an unknown mode becomes
        // ORDER.
        switch (mCurrentMode) {
            case PlayerConfig.PLAY_MODE.ORDER:
                mCurrentMode = PlayerConfig.PLAY_MODE.REPEAT;
                break;
            case PlayerConfig.PLAY_MODE.REPEAT:
                mCurrentMode = PlayerConfig.PLAY_MODE.SHUFFLE;
                break;
            default:
                mCurrentMode = PlayerConfig.PLAY_MODE.ORDER;
        }
        return mCurrentMode;
    }

    /**
     * Steps through QueueLab, wrapping at both ends; in SHUFFLE a random song of it.
     */
    public void onPreOrNextButtonClick(boolean previous) {
        QueueLab queueLab = QueueLab.getQueueLab();
        int size = queueLab.getSize();
        // With an empty queue nothing changes and the current song stays.
        if (size == 0) {
            return;
        }
        int index = queueLab.getIndexOfMusic(mCurrentVideo);
        if (PlayerConfig.PLAY_MODE.SHUFFLE.equals(mCurrentMode)) {
            // Shuffle may pick the current song again, since any index below size can come up.
            index = mRandom.nextInt(size);
        } else if (index < 0) {
            // A negative index means the current song was not found in the queue, so playback
            // starts from its first song.
            index = 0;
        } else {
            // Adding size - 1 instead of subtracting 1 keeps the sum non-negative: with size 5,
            // previous from 0 gives (0 + 4) % 5 = 4, and next from 4 gives (4 + 1) % 5 = 0.
            index = (index + (previous ? size - 1 : 1)) % size;
        }
        playVideo(queueLab.getMusicByIndex(index));
    }

    public void onPlayButtonClick() {
        if (!isPlaying) {
            mClosed = false;
        }
        // Chooses by the last reported state, so two quick taps before the page answers send the
        // same command twice.
        mWebPlayer.loadJS(isPlaying ? JavaScript.pauseVideo() : JavaScript.playVideo());
    }

    /**
     * The full-size window; PlayActivity posts nothing on stop at this size.
     */
    public void loadFullPlayer() {
        // Flags 0 make this window focusable, unlike the small one.
        mCurrentSize = PlayerConfig.PLAYER_SIZE.FULL;
        showWindow(R.layout.window_full, windowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * The power-saving window; the small window stays away meanwhile.
     */
    public void openPowerMode() {
        mPowerMode = true;
        WindowManager.LayoutParams params = windowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Dims the screen to almost black while this window is shown.
        params.screenBrightness = 0.01f;
        if (showWindow(R.layout.window_full, params)) {
            // A one-pixel player: the page keeps playing while the screen stays black.
            mWindow.findViewById(R.id.window_player).setLayoutParams(new FrameLayout.LayoutParams(1, 1));
            TextView title = mWindow.findViewById(R.id.window_title);
            // The title text is null when no song has been set.
            title.setText(mCurrentVideo == null ? null : mCurrentVideo.getTitle());
            title.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateEvent(StateEvent event) {
        switch (event.getState()) {
            case PlayerConfig.PLAY_STATE.PLAYING:
            case PlayerConfig.PLAY_STATE.PAUSED:
                isPlaying = PlayerConfig.PLAY_STATE.PLAYING.equals(event.getState());
                // After Close, the pause this causes still reports PAUSED; skipping the update
                // keeps the removed notification from coming back.
                if (!mClosed) {
                    updateNotification();
                }
                break;
            case PlayerConfig.PLAY_STATE.ENDED:
                // REPEAT replays the same song; ORDER and SHUFFLE move on with a next step, which
                // in SHUFFLE is random.
                if (PlayerConfig.PLAY_MODE.REPEAT.equals(mCurrentMode) && mCurrentVideo != null) {
                    playVideo(mCurrentVideo);
                } else {
                    onPreOrNextButtonClick(false);
                }
                break;
            case PlayerConfig.PLAY_STATE.ERROR:
                // An error skips to the next song in every mode, REPEAT included.
                onPreOrNextButtonClick(false);
                break;
            case PlayerConfig.PLAY_STATE.READY:
                mPlayerReady = true;
                if (mPendingVideo != null) {
                    // Loads the song held back while the page was not ready.
                    mWebPlayer.loadJS(JavaScript.loadVideo(mPendingVideo.getVideoId()));
                    mPendingVideo = null;
                }
                break;
        }
    }

    /**
     * Gives the player view up at once, so PlayActivity can add it right after posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveViewEvent(RemoveViewEvent event) {
        // Removes the player from whatever parent holds it, overlay or activity, so a view can be
        // added at once without a second parent.
        if (mWebPlayer != null && mWebPlayer.getPlayer().getParent() != null) {
            ((ViewGroup) mWebPlayer.getPlayer().getParent()).removeView(mWebPlayer.getPlayer());
        }
    }

    /**
     * Set by showWindow; mWindow is non-null exactly while an overlay is added.
     */
    private WindowManager mWindowManager;
    private View mWindow;

    /**
     * PlayActivity left: the player goes on in the small floating window, unless the full or the
     * power-saving window holds it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayActivityEvent(PlayActivityEvent event) {
        // The small window opens only when neither power mode nor the full size holds the player
        // and the overlay is allowed; its size comes from SuperSp.
        if (!mPowerMode && !PlayerConfig.PLAYER_SIZE.FULL.equals(mCurrentSize)
                && showWindow(R.layout.window_small, smallParams(SuperSp.getSmallPlayerSize(this)))) {
            mCurrentSize = PlayerConfig.PLAYER_SIZE.SMALL;
            // Closing the small window pauses the song and removes the window; the service and
            // notification stay.
            mWindow.findViewById(R.id.window_close).setOnClickListener(v -> {
                mWebPlayer.loadJS(JavaScript.pauseVideo());
                removeWindow();
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSizeEvent(PlayerSizeEvent event) {
        // Resizes only while the small window is shown; otherwise the event is ignored.
        if (mWindow != null && PlayerConfig.PLAYER_SIZE.SMALL.equals(mCurrentSize)) {
            mWindowManager.updateViewLayout(mWindow, smallParams(event.getSize()));
        }
    }

    /**
     * PlayActivity takes the player back (or the service ends): the window goes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveWindow(RemoveViewEvent event) {
        // Runs on the same RemoveViewEvent as onRemoveViewEvent; together they free the player and
        // drop any overlay, power mode and size.
        removeWindow();
        mPowerMode = false;
        mCurrentSize = PlayerConfig.PLAYER_SIZE.NULL;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWindow(CloseWindow event) {
        // CloseWindow comes from the notification's Close and from onDestroy.
        removeWindow();
    }

    /**
     * Moves the player into a new overlay window; false when the overlay is not allowed.
     */
    private boolean showWindow(int layout, WindowManager.LayoutParams params) {
        // Any earlier window goes first, so at most one overlay exists.
        removeWindow();
        // The && binds tighter than ||: false when there is no player, or on Android M and later
        // when the overlay permission is missing.
        if (mWebPlayer == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return false;
        }
        // A view can have only one parent; without this addView below would throw
        // IllegalStateException.
        if (mWebPlayer.getPlayer().getParent() != null) {
            ((ViewGroup) mWebPlayer.getPlayer().getParent()).removeView(mWebPlayer.getPlayer());
        }
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated without a parent; the window's size comes from params at addView, not from the
        // layout root.
        mWindow = LayoutInflater.from(this).inflate(layout, null);
        ((ViewGroup) mWindow.findViewById(R.id.window_player)).addView(mWebPlayer.getPlayer());
        // The small window's cover and the other windows' back view each reopen PlayActivity with
        // the current song.
        View open = mWindow.findViewById(layout == R.layout.window_small ? R.id.window_cover : R.id.window_back);
        open.setOnClickListener(v -> PlayActivity.actionStart(this, mCurrentVideo));
        mWindowManager.addView(mWindow, params);
        return true;
    }

    private void removeWindow() {
        if (mWindow != null) {
            mWindowManager.removeView(mWindow);
            // Cleared so repeated calls do nothing.
            mWindow = null;
        }
    }

    private WindowManager.LayoutParams windowParams(int width, int height, int flags) {
        // Overlay type by version: TYPE_APPLICATION_OVERLAY from Android O, TYPE_PHONE before.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE, flags, PixelFormat.TRANSLUCENT);
        // Anchors the window at the bottom end corner of the screen.
        params.gravity = Gravity.BOTTOM | Gravity.END;
        return params;
    }

    /**
     * A PlayerConfig.SMALL_PLAYER_SIZE code (width * 1000 + height in dp, or SIZE_SMALL) in pixels.
     */
    private WindowManager.LayoutParams smallParams(int size) {
        float density = getResources().getDisplayMetrics().density;
        // Example: code 240135 gives w = 240 and h = 135 dp; at density 2.0 that is 480 by 270
        // pixels.
        int w = size == PlayerConfig.SMALL_PLAYER_SIZE.SIZE_SMALL ? PlayerConfig.SMALL_PLAYER_SIZE.MIN.w : size / 1000;
        int h = size == PlayerConfig.SMALL_PLAYER_SIZE.SIZE_SMALL ? PlayerConfig.SMALL_PLAYER_SIZE.MIN.h : size % 1000;
        // FLAG_NOT_FOCUSABLE keeps key input with the app behind and lets touches outside the
        // window pass through.
        return windowParams((int) (w * density), (int) (h * density), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * The sleep timer ran out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeStopEvent(TimeStopEvent event) {
        // Pauses only; the service, the notification and any window stay.
        mWebPlayer.loadJS(JavaScript.pauseVideo());
    }

    private PendingIntent actionIntent(String action) {
        Intent intent = new Intent(this, YTService.class).setAction(action);
        // action.hashCode() gives each action its own request code, so the four PendingIntents
        // don't overwrite one another.
        return PendingIntent.getService(this, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private android.app.Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called on every rebuild; creating a channel that already exists with the same values
            // has no effect.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.player_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // Opens PlayActivity without a song extra.
        PendingIntent content = PendingIntent.getActivity(this, 0,
                new Intent(this, PlayActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The play and pause button shows isPlaying as it was when this ran; updateNotification
        // rebuilds it after each state report.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_playback_play)
                .setContentTitle(mCurrentVideo == null ? getString(R.string.app_name) : mCurrentVideo.getTitle())
                .setContentText(mCurrentVideo == null ? null : mCurrentVideo.getChannelTitle())
                .setContentIntent(content)
                .setOngoing(true)
                .addAction(R.drawable.ic_playback_previous, getString(R.string.player_previous), actionIntent(PlayerConfig.NOTIFICATION.PRE))
                .addAction(isPlaying ? R.drawable.ic_playback_pause : R.drawable.ic_playback_play,
                        getString(isPlaying ? R.string.player_pause : R.string.player_play), actionIntent(PlayerConfig.NOTIFICATION.PLAY_PAUSE))
                .addAction(R.drawable.ic_playback_next, getString(R.string.player_next), actionIntent(PlayerConfig.NOTIFICATION.NEXT))
                .addAction(R.drawable.ic_player_close, getString(R.string.player_close), actionIntent(PlayerConfig.NOTIFICATION.STOP))
                .build();
    }

    private void updateNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Uses the startForeground id, so it replaces the foreground notification instead of
        // adding one.
        manager.notify(PlayerConfig.NOTIFICATION.FOREGROUND_SERVICE, buildNotification());
    }

    @Override
    public void onDestroy() {
        // Statics are reset here, but mCurrentVideo and mCurrentMode keep their values for the
        // next service instance.
        mServiceRunning = false;
        isPlaying = false;
        // Posted while still registered: onDestroy runs on the main thread, so this service's own
        // onCloseWindow is called at once and removes the overlay.
        EventBus.getDefault().post(new CloseWindow());
        EventBus.getDefault().unregister(this);
        stopForeground(true);
        if (mWebPlayer != null) {
            mWebPlayer.onDestroy();
            // A null static tells other screens no player exists.
            mWebPlayer = null;
        }
        super.onDestroy();
    }
}
