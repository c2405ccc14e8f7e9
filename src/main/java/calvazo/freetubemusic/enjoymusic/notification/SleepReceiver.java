/*
 * When the sleep alarm fires, posts a TimeStopEvent on the default EventBus. This is the same
 * event SleepService posts when its own countdown reaches zero.
 */
package calvazo.freetubemusic.enjoymusic.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calvazo.freetubemusic.enjoymusic.bus.TimeStopEvent;

import org.greenrobot.eventbus.EventBus;

public class SleepReceiver extends BroadcastReceiver {

    private static final String TAG = "SleepReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new TimeStopEvent());
    }
}
