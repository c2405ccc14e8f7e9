/*
 * A started, non-bindable service that watches for the screen turning off and then launches the
 * LockPlay activity. The screen events have to be caught by a receiver registered at runtime, so
 * the service registers it in onCreate and unregisters it in onDestroy. START_STICKY asks the
 * system to restart the service after it is killed, which keeps the receiver alive. The launch
 * happens only when both SuperSp checks pass and YTService reports that it is running.
 */
package calvazo.freetubemusic.enjoymusic.lock;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;

import calvazo.freetubemusic.enjoymusic.player.YTService;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;

public class LockPlayService extends Service {
    private static final String TAG = "LockService";
    LockReceiver mLockReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        registerLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterLock();
    }

    /**
     * A registration failure is only logged; the service keeps running without a receiver.
     */
    private void registerLock() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mLockReceiver = new LockReceiver();
            registerReceiver(mLockReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterLock() {
        try {
            // The catch absorbs the exception thrown when registration had failed and the receiver
            // was never registered.
            unregisterReceiver(mLockReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public class LockReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent != null) {
                // Screen-on events pass the filter but are ignored here; only screen-off with the
                // lock option enabled proceeds.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && SuperSp.isLockEnable(LockPlayService.this)) {
                    if (SuperSp.isFromFacebook(LockPlayService.this)) {
                        // With no playback service running there is nothing to control, so no lock
                        // screen is shown.
                        if (!YTService.mServiceRunning) return;
                        Intent i = new Intent(LockPlayService.this, LockPlay.class);
                        // NEW_TASK is required to start an activity from a non-activity context;
                        // NEW_DOCUMENT places it in its own recents entry.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);
                        try {
                            // If the pending intent has been cancelled, the error is only logged
                            // and no activity opens.
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
