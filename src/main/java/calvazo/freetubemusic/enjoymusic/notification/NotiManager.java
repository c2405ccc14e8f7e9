/*
 * Posts the app's music reminder notifications and keeps them recurring. createNoti either
 * downloads the thumbnail of a song described in stored JSON and shows a big-picture notification,
 * or shows a text reminder with a randomly chosen title and message. SuperSp.isNewSongShow picks
 * the branch, and after a successful new-song notification the update time is recorded through
 * SuperSp.setNewSongShowTime. createScheduleNotification arms an exact alarm about ten hours out
 * whose broadcast reaches MusicUpdateReceiver, which calls both methods again.
 */
package calvazo.freetubemusic.enjoymusic.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.SplashActivity;
import calvazo.freetubemusic.enjoymusic.app.AppContext;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.module.MusicConfig;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.player.BitmapUtil;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.util.FirebaseUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NotiManager {

    private static final String TAG = "NotiManager";
    public static final String MUSIC_DAILY_NOTIFICATION = "MUSIC_DAILY_NOTIFICATION";
    /**
     * Fixed id, so each text reminder replaces the previous one instead of stacking. The new-song
     * notification uses a different id, 123321.
     */
    public static final int MUSIC_DAILY_ID = 20190516;

    /**
     * 处理音乐每日更新
     *
     * @param context
     */
    public static void createNoti(final Context context) {
        boolean newSongShow = SuperSp.isNewSongShow();

        if (!newSongShow) {

            FirebaseUtil.addFabricEvent("create notification", "new");

            // When this stored JSON is null, the call shows nothing at all, not even the text
            // reminder.
            final String dbCheckInfo = SuperSp.getDbCheckInfo(AppContext.getAppContext());
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            if (dbCheckInfo != null) {
                // Two-stage parse: the config's getMusicBean value is itself a JSON string decoded
                // into MusicBean. A null result at either stage ends the call quietly.
                final MusicConfig musicConfig = gson.fromJson(dbCheckInfo, new TypeToken<MusicConfig>() {
                }.getType());
                if (musicConfig == null) return;
                final MusicBean musicBean = gson.fromJson(musicConfig.getMusicBean(), MusicBean.class);
                if (musicBean == null) return;
                String imageUrl = musicBean.getThumbnails();
                // A blank thumbnail, or one without "http" in it, falls back to a fixed
                // placeholder image URL.
                if (TextUtils.isEmpty(imageUrl) || !imageUrl.contains("http")) {
                    imageUrl = "https://s.ytimg.com/yts/img/no_thumbnail-vfl4t3-4R.jpg";
                }

                OkHttpClient okHttpClient = new OkHttpClient();
                // NetConfig.url lets HOST send the image download to another server; with HOST
                // empty the real URL is used.
                Request request = new Request.Builder()
                        .url(NetConfig.url(imageUrl))
                        .build();

                // A failed download is dropped silently: no notification appears and the show time
                // stays unrecorded.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            if (response.isSuccessful()) {
                                Bitmap bitmap;
                                // Runs on OkHttp's worker thread. A decode or posting exception is
                                // printed and skips recording the time, and the finally releases
                                // the response in every case.
                                bitmap = BitmapUtil.decodeFile(response.body().byteStream());

                                createNewSongsNotification(context, bitmap, musicBean);

                                // Recorded only after the notification has been posted, using the
                                // config's data update time.
                                SuperSp.setNewSongShowTime(musicConfig.getData_update_time());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        } else {

            FirebaseUtil.addFabricEvent("create notification", "not new");

            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            String title = "Music just for you ";
            // The single value 0, 1 or 2 chooses both the emoji and the message. For 0 the
            // pop-songs line is used, for 1 the default tap text stays, and for 2 the
            // listening-history line is used.
            int nextInt = new Random().nextInt(3);
            if (nextInt == 0) {
                title += "\uD83C\uDFA7";//🎧
            } else if (nextInt == 1) {
                title += "\uD83C\uDFB6";//🎶
            } else {
                title += "\uD83D\uDE0D";//😍
            }
            String contentText = "Tap to listen to new songs ~";
            // Queried on every call, though it is only shown when nextInt is 2. With no history
            // entry the line falls back to the default tap text.
            MusicBean musicBean = DBHelper.getRandomFromHistory();
            String historyText = musicBean != null
                    ? "You've listened " + musicBean.getTitle() + ", wanna get a new one ? "
                    : "Tap to listen to new songs ~";
            if (nextInt == 0) {
                contentText = "Enjoy top pop songs of all time";
            } else if (nextInt != 1) {
                contentText = historyText;
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MUSIC_DAILY_NOTIFICATION)
                    .setSmallIcon(R.drawable.noti_music)
                    .setContentTitle(title)
                    .setContentText(contentText)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    // Set the intent that will fire when the user taps the notification
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            // On API 26+ a notification needs a registered channel, so the channel is created
            // before notifying. Creating an existing channel id again keeps its importance but
            // takes the new name and description, here the current title.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = context.getString(R.string.app_name);

                NotificationChannel channel = new NotificationChannel(MUSIC_DAILY_NOTIFICATION, name, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(title);

                // Register the channel with the system
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);

                notificationManager.notify(MUSIC_DAILY_ID, builder.build());
            } else {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(MUSIC_DAILY_ID, builder.build());
            }
        }
    }

    /**
     * 循环更新通知
     *
     * @param context
     */
    public static void createScheduleNotification(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            Intent intent = new Intent(context, MusicUpdateReceiver.class);
            // Fixed request code with FLAG_CANCEL_CURRENT, so each call replaces the earlier
            // PendingIntent for MusicUpdateReceiver.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1234567, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Calendar only does millisecond arithmetic here. It is loaded with time since boot,
            // moved ten hours forward and read back, which matches the ELAPSED_REALTIME_WAKEUP
            // clock.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(SystemClock.elapsedRealtime());

            calendar.add(Calendar.HOUR, 10);
            long triggerTime = calendar.getTimeInMillis();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // exact alarm that also fires while the device is idle (API 23+)
                am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
            } else {
                // Below API 23 setExact is used, without the idle exemption.
                am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
            }
        }
    }

    /**
     * Called from the image download callback. Shows the song title and channel title with the
     * thumbnail as both large icon and expanded picture; bigLargeIcon(null) hides the large icon
     * once the notification is expanded, so the image is not shown twice.
     */
    private static void createNewSongsNotification(Context context, Bitmap bitmap, MusicBean musicBean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "new song is coming";
            String description = "new song is coming";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("new songs", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        Notification notification = new NotificationCompat.Builder(context, "new songs")
                .setSmallIcon(R.drawable.noti_music)
                .setContentTitle(musicBean.getTitle())
                .setContentText(musicBean.getChannelTitle())
                .setLargeIcon(bitmap)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .bigLargeIcon(null))
                .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Id 123321 differs from MUSIC_DAILY_ID, so a new-song notification and a text reminder
        // can be visible together.
        notificationManager.notify(123321, notification);
    }
}
