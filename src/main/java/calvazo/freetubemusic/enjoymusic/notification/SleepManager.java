/*
 * Arms and cancels the exact wake-up alarm that ends the sleep timer by broadcasting to
 * SleepReceiver. Both methods build the PendingIntent from the same receiver and SLEEP_CODE, so
 * cancel targets the alarm that create set.
 */
package calvazo.freetubemusic.enjoymusic.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.util.Calendar;

public class SleepManager {

    private static final int SLEEP_CODE = 79643;

    /**
     * sleep_time is in seconds, counted from now on the since-boot clock: for 1800 the trigger is
     * elapsedRealtime() + 1,800,000 ms. FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with
     * this code and replaces it.
     */
    public static void createSleepEvent(Context context, int sleep_time) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            Intent intent = new Intent(context, SleepReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, SLEEP_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(SystemClock.elapsedRealtime());
            calendar.add(Calendar.SECOND, sleep_time);
            long triggerTime = calendar.getTimeInMillis();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // exact alarm that also fires while the device is idle (API 23+)
                am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
            } else {
                am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
            }
        }
    }

    public static void cancelSleepEvent(Context context) {
        Intent intent = new Intent(context, SleepReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, SLEEP_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Any exception from cancel, including one caused by a null AlarmManager, is printed
        // instead of reaching the caller.
        try {
            am.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
