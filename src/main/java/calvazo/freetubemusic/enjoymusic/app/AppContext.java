package calvazo.freetubemusic.enjoymusic.app;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the app context that the static helpers (SuperSp, ToastUtil) read.
 */
public class AppContext extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }
}
