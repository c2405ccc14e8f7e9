/*
 * Plays the current track of the shared PlayerQueueManager in a foreground service and mirrors its
 * state in a custom notification. onCreate builds a MediaPlayer on the current music's data
 * source, prepares it asynchronously and starts it when prepared. EventBus events (PlayingEvent,
 * PauseEvent, TimeStopEvent) and the notification's button intents, which arrive through
 * onStartCommand, drive play, pause, reload and stop. Each state change goes through
 * updateNotification, which redraws the title and play/pause icon, re-posts notification 909,
 * posts a matching NotificationPlayEvent or NotificationPauseEvent and fetches the thumbnail in
 * the background. initNotification must run before any updateNotification, since it creates the
 * views, manager and notification that method uses.
 */
package calvazo.freetubemusic.enjoymusic.radio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import java.io.IOException;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.bus.TimeStopEvent;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.player.BitmapUtil;
import calvazo.freetubemusic.enjoymusic.player.PlayerConfig;
import calvazo.freetubemusic.enjoymusic.radio.radio.MusicStartEvent;
import calvazo.freetubemusic.enjoymusic.radio.radio.NotificationPauseEvent;
import calvazo.freetubemusic.enjoymusic.radio.radio.NotificationPlayEvent;
import calvazo.freetubemusic.enjoymusic.radio.radio.PauseEvent;
import calvazo.freetubemusic.enjoymusic.radio.radio.PlayingEvent;
import calvazo.freetubemusic.enjoymusic.radio.radio.RadioStopEvent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioService extends Service {

    /**
     * Channel id handed to the builder before Android O, where channels do not exist; from O on,
     * createNotificationChannelId supplies the id instead.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "RADIOSERVICE_NOTIFICATION_CHANNEL_ID";
    /**
     * Static flag that other code can read to tell whether the radio is active: set in onCreate
     * and cleared by the stop action, the sleep timer, task removal and onDestroy.
     */
    public static boolean isRunning = false;


    /**
     * Built once in initNotification and re-posted under id 909 whenever its views change.
     */
    Notification mNotification;
    NotificationManager mNotificationManager;
    /**
     * Custom layout of the notification; updateNotification and loadImage edit it, then re-post
     * mNotification.
     */
    RemoteViews mNSmallView;
    /**
     * Created in onCreate, but stays null if the queue manager lookup or the EventBus registration
     * throws first, a case that releaseMediaPlayer checks for.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Shared singleton holding the current music, the playing flag and the pause and resume times.
     */
    PlayerQueueManager mPlayerQueueManager;
    private static final String TAG = "RadioService";


    /**
     * Sets up playback and then the foreground notification. An exception while creating the
     * player is only printed and the notification is still built, so startForeground runs either
     * way. The player was created on the main thread, so its prepared callback runs on that looper
     * after onCreate returns, when the views it updates already exist.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;

        try {
            mPlayerQueueManager = PlayerQueueManager.getPlayerQueueManager();
            // Registered before any event can arrive; onDestroy unregisters.
            EventBus.getDefault().register(this);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(
                    AudioManager.STREAM_MUSIC);
            // The value from getVideoId is used directly as the data source.
            mMediaPlayer.setDataSource(mPlayerQueueManager.getCurrentMusic().getVideoId());
            // Preparation runs in the background; playback starts only in the prepared listener
            // below.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setLooping(false);

            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                }
            });

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Tells subscribers that preparation finished, then starts playback and
                    // records the playing flag in the shared queue manager.
                    EventBus.getDefault().post(new MusicStartEvent());
                    mMediaPlayer.start();
                    PlayerQueueManager.getPlayerQueueManager().setPlaying(true);
                    updateNotification();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must precede updateNotification, which dereferences mNSmallView, mNotification and
        // mNotificationManager.
        initNotification(this);
        updateNotification();

    }


    /**
     * Resumes playback, marks the queue as playing and stamps the resume time in milliseconds
     * since the epoch. The play/pause button also calls it directly with a null event, which this
     * method never reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playEvent(PlayingEvent playingEvent) {
        mMediaPlayer.start();
        mPlayerQueueManager.setPlaying(true);
        mPlayerQueueManager.setCurrentResumeTime(System.currentTimeMillis());
        updateNotification();
    }

    /**
     * Pauses playback, clears the playing flag and stamps the pause time; like playEvent it
     * ignores its argument, so the button path passes null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseEvent(PauseEvent pauseEvent) {
        mMediaPlayer.pause();
        mPlayerQueueManager.setPlaying(false);
        mPlayerQueueManager.setCurrentPauseTime(System.currentTimeMillis());
        updateNotification();
    }

    /** The sleep timer ran out: the radio stops as it does on the notification's close. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeStopEvent(TimeStopEvent timeStopEvent) {
        isRunning = false;
        EventBus.getDefault().post(new RadioStopEvent());
        stopSelf();
    }

    /**
     * Dispatches the notification's button intents by action, or reloads the current music when
     * started without an action. START_NOT_STICKY means the system does not recreate the service
     * with a null intent after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent.getAction() != null) {
            String action = intent.getAction();
            if (PlayerConfig.NOTIFICATION.PLAY_PAUSE.equals(action)) {
                // Toggles on the player's own state rather than on the queue manager's flag.
                if (mMediaPlayer.isPlaying()) {
                    pauseEvent(null);
                } else {
                    playEvent(null);
                }
                updateNotification();
            }
            if (PlayerConfig.NOTIFICATION.STOP.equals(action)) {
                // Cleared before RadioStopEvent is posted, so a subscriber reading isRunning
                // already sees false.
                isRunning = false;
                EventBus.getDefault().post(new RadioStopEvent());
                stopSelf();
            }

        } else
        {
            // no action: reload the current music unless it is the last one
            if (!mPlayerQueueManager.isLast()) {
                try {
                    // Stop and reset return the player to the idle state, the only state that
                    // accepts setDataSource. Any exception here, such as IllegalStateException,
                    // stops the radio as the stop action does.
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.setDataSource(mPlayerQueueManager.getCurrentMusic().getVideoId());
                    mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    // Falls back to the sleep-timer path: clears isRunning, posts RadioStopEvent
                    // and stops the service.
                    timeStopEvent(null);
                }
            }
        }


        return START_NOT_STICKY;

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Releases the player, unregisters from EventBus so no further events reach this instance, and
     * lets the queue manager clean up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        releaseMediaPlayer();
        EventBus.getDefault().unregister(this);
        PlayerQueueManager playerQueueManager = PlayerQueueManager.getPlayerQueueManager();
        playerQueueManager.onDestroy();
    }


    /**
     * Stops and releases the player; the null check covers an onCreate that threw before the
     * player was created.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
    }

    /**
     * Builds the custom notification with its two buttons and promotes the service to the
     * foreground.
     */
    public void initNotification(Context context){
        mNSmallView = new RemoteViews(context.getPackageName(), R.layout.radio_notification);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNSmallView = new RemoteViews(context.getPackageName(), R.layout.radio_notification);

        //click to play and pause
        PendingIntent pendingPlayPause = PendingIntent.getService(context, 396, new Intent(context, RadioService.class)
                .setAction(PlayerConfig.NOTIFICATION.PLAY_PAUSE), 0);
        // Each button's PendingIntent starts this service again with its action, which
        // onStartCommand dispatches on.
        mNSmallView.setOnClickPendingIntent(R.id.iv_play_pause, pendingPlayPause);

        //click to stop
        PendingIntent pendingStop = PendingIntent.getService(context, 496, new Intent(context, RadioService.class)
                .setAction(PlayerConfig.NOTIFICATION.STOP), 0);
        mNSmallView.setOnClickPendingIntent(R.id.iv_close, pendingStop);

        String channelId;
        // Notification channels exist only from Android O; on earlier versions the builder's
        // channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannelId();
        } else {
            channelId = NOTIFICATION_CHANNEL_ID;
        }

        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(getApplicationContext(), channelId);

        Intent notificationIntent = new Intent(getApplicationContext(), RadioPlaying.class);
        notificationIntent.setAction("HOME");
        // Tapping the notification body opens RadioPlaying with the action HOME.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),596,notificationIntent,0);



        builder.setSmallIcon(R.drawable.ic_radio_black_24dp);
        // With auto-cancel off, tapping the body leaves the notification in place.
        builder.setAutoCancel(false);
        builder.setCustomContentView(mNSmallView);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);

        mNotification = builder.build();
        // Id 909 is also the id that updateNotification and loadImage re-post under, so each
        // re-post replaces this notification.
        startForeground(909, mNotification);



    }

    /**
     * Creates or updates a low-importance channel whose id is the class's canonical name and
     * returns that id; on the lock screen the notification shows with its private content hidden.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public String createNotificationChannelId() {
        String channelId = RadioService.class.getCanonicalName();
        String channelName = RadioService.class.getCanonicalName() + "_channel_name";
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLightColor(getColor(R.color.colorAccent ));
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;

    }


    /**
     * Redraws the title and the play/pause icon from the player's real state, re-posts
     * notification 909, tells subscribers which icon is showing and starts a thumbnail download.
     * Does nothing when the queue has no current music. Each call starts a new download.
     */
    public void updateNotification() {
        MusicBean nowBean = PlayerQueueManager.getPlayerQueueManager().getCurrentMusic();
        if (nowBean != null) {
            mNSmallView.setTextViewText(R.id.tv_song_title, nowBean.getTitle());
            if (mMediaPlayer.isPlaying()) {
                // Playing shows the pause icon, so the next tap pauses.
                mNSmallView.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_radio_pause);
                EventBus.getDefault().post(new NotificationPlayEvent());
            } else {
                mNSmallView.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_radio_play);
                EventBus.getDefault().post(new NotificationPauseEvent());
            }
            mNotificationManager.notify(909, mNotification);
            loadImage(nowBean.getThumbnails());
        }
    }


    /**
     * Downloads the thumbnail asynchronously and sets it as the notification background. A null or
     * empty url skips the request, and a failed or unsuccessful response leaves the old
     * background.
     */
    private void loadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // This runs on OkHttp's worker thread; the views change on the main thread.
                        final Bitmap bitmap = BitmapUtil.decodeFile(response.body().byteStream());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mNSmallView.setImageViewBitmap(R.id.iv_background, bitmap);
                                mNotificationManager.notify(909, mNotification);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally frees the response body whether decoding succeeded or
                    // threw.
                    response.close();
                }
            }
        });
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
        isRunning = false;
    }
}
