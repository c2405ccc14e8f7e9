package calvazo.freetubemusic.enjoymusic.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import calvazo.freetubemusic.enjoymusic.app.AppContext;

/**
 * Custom analytics events. Event names may hold spaces, which Analytics does not accept, so they
 * are logged with underscores: ("create notification", "new") logs create_notification with
 * value "new".
 */
public class FirebaseUtil {

    public static void addFabricEvent(String eventName, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        FirebaseAnalytics.getInstance(AppContext.getAppContext()).logEvent(eventName.replace(' ', '_'), bundle);
    }
}
