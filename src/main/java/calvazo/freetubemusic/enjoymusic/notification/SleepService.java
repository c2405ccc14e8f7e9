/*
 * A foreground service counts a sleep timer down once per second, shows the remaining time in its
 * notification, and posts TimeStopEvent at zero. Each start intent carries sleep_time in seconds,
 * restarts the countdown and also arms SleepManager's alarm as a backup. onDestroy undoes the
 * timer, the alarm and the notification. The static remainingSeconds and isRunning expose its
 * state to other code.
 */
package calvazo.freetubemusic.enjoymusic.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Timer;
import java.util.TimerTask;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.SplashActivity;
import calvazo.freetubemusic.enjoymusic.bus.TimeStopEvent;

import org.greenrobot.eventbus.EventBus;

public class SleepService extends Service {

    private static final String TAG = "SleepService";
    private static final String CHANNEL_ID = "Sleep Timer By Music";

    /**
     * Static, so a value outlives the instance: onCreate builds the first notification from
     * whatever value is left, and the first tick replaces it.
     */
    public static int remainingSeconds;
    public static boolean isRunning = false;
    private Timer timer;
    private NotificationCompat.Builder notificationBuilder;

    private static final int notificationId = 48745415;

    public SleepService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int time = intent.getIntExtra("sleep_time", 0);
            remainingSeconds = time;
            // startTimer cancels any running countdown first, so a second start replaces the
            // remaining time rather than adding to it.
            startTimer();
            // The alarm also fires in doze, where the Timer does not tick.
            SleepManager.createSleepEvent(this, time);
        } else {
            cancelTimer();
            stopSelf();
        }
        // If the service is killed, START_REDELIVER_INTENT has the system restart it with the last
        // start intent, so the countdown starts again from that intent's full value.
        return Service.START_REDELIVER_INTENT;
    }

    private void startTimer() {
        cancelTimer();
        // 1000 ms period with no initial delay, so the first tick fires at once: a 60-second start
        // shows 00:59 straight away. A start of 0 ends on that first tick and is clamped back to
        // 0.
        timer = new Timer();
        // 每隔1s执行一次run方法
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                remainingSeconds--;
                updateNotification();
                // This runs on the Timer thread. stopSelf leads to onDestroy, which also cancels
                // SleepManager's alarm and clears isRunning.
                if (remainingSeconds <= 0) {
                    remainingSeconds = 0;
                    cancelTimer();
                    deleteNotification();
                    EventBus.getDefault().post(new TimeStopEvent());
                    stopSelf();
                }
            }
        }, 0, 1000L);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs before the first onStartCommand, so the channel exists before startForeground posts on
     * it.
     */
    @Override
    public void onCreate() {
        isRunning = true;
        createNotificationChannel();
        createNotification();
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        cancelTimer();
        // Cancelling the backup alarm stops it from posting another TimeStopEvent after the
        // service is gone.
        SleepManager.cancelSleepEvent(this);
        deleteNotification();
    }

    private void createNotification() {

        // 点击通知后的操作 - intent
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_sleep_timer)
                .setContentTitle(getString(R.string.sleep_timer))
                .setContentText(formatSeconds(remainingSeconds))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                // Set the intent that will fire when the user taps the notification
                .setContentIntent(pIntent)
                .setAutoCancel(false);


        // Uses the same id as updateNotification, so each tick rewrites this foreground
        // notification in place.
        startForeground( notificationId, notificationBuilder.build());
    }

    private void updateNotification() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(SleepService.this);
        notificationBuilder.setContentText(formatSeconds(remainingSeconds));
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private void deleteNotification() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(SleepService.this);
        notificationManager.cancel(notificationId);
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "sleep timer music";
            String description = "sleep timer music";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, and shows hours only when they are non-zero.
     * For example, 3725 gives 1, 2, 5 and "01:02:05", while 125 gives "02:05".
     */
    private String formatSeconds(int seconds) {
        int hour = seconds / 60 / 60;
        int minute = (seconds % 3600) / 60;
        int second = seconds % 60;

        String result = "";
        if (hour == 0) {
            result = String.format("%02d:%02d", minute, second);
        } else {
            result = String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
