/*
 * Receives the repeating alarm armed by NotiManager. When the user's music-notification setting is
 * on, it notifies and arms the next alarm. When the setting is off it does neither, so the chain
 * of alarms ends there.
 */
package calvazo.freetubemusic.enjoymusic.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calvazo.freetubemusic.enjoymusic.sp.SuperSp;

public class MusicUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean musicNotification = SuperSp.getMusicNotification(context);
        if (musicNotification) {
            NotiManager.createNoti(context);
            NotiManager.createScheduleNotification(context);
        }
    }
}
