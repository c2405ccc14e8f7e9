package calvazo.freetubemusic.enjoymusic.app;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.Context;

import calvazo.freetubemusic.enjoymusic.notification.MusicUpdateReceiver;
import calvazo.freetubemusic.enjoymusic.notification.NotiManager;
import calvazo.freetubemusic.enjoymusic.database.local.DBConfig;
import calvazo.freetubemusic.enjoymusic.database.local.bean.DaoMaster;
import calvazo.freetubemusic.enjoymusic.database.local.bean.DaoSession;

/**
 * The application: holds the app context that the static helpers (SuperSp, ToastUtil) read.
 */
public class AppContext extends Application {

    private static Context sContext;
    private static DaoSession sDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // A new application starts on its own database file, so the session is opened afresh.
        sDaoSession = null;
        // The daily song notification: the first alarm is armed here unless one is pending; each
        // alarm arms the next.
        if (PendingIntent.getBroadcast(this, 1234567, new Intent(this, MusicUpdateReceiver.class), PendingIntent.FLAG_NO_CREATE) == null) {
            NotiManager.createScheduleNotification(this);
        }
    }

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * The greenDAO session of the local library, opened on first use.
     */
    public static synchronized DaoSession getDaoSession() {
        if (sDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(sContext, DBConfig.DB_NAME);
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return sDaoSession;
    }
}
