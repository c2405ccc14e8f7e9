/*
 * Ignores what the intent carries: any broadcast it receives shows the music notification at once
 * and arms the ten-hour follow-up alarm.
 */
package calvazo.freetubemusic.enjoymusic.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotiManager.createNoti(context);
        NotiManager.createScheduleNotification(context);
    }
}
