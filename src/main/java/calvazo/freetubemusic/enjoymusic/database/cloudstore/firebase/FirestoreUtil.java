/*
 * Gathers Firestore collection and document names used by other code, and fires Firebase Analytics
 * events and a one-off config fetch. Each event method builds a fresh Bundle with one fixed key
 * and logs it through the Analytics instance bound to the application context.
 * checkFireStoreConfig starts an asynchronous read of the music config document and, when it
 * finishes, saves it as JSON through SuperSp. Callers must therefore read that stored value later,
 * not right after the call returns.
 */
package calvazo.freetubemusic.enjoymusic.database.cloudstore.firebase;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import calvazo.freetubemusic.enjoymusic.app.AppContext;
import calvazo.freetubemusic.enjoymusic.module.MusicConfig;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;

public class FirestoreUtil {
    private static final String TAG = "FirestoreUtil";

    /**
     * Older root collection; checkFireStoreConfig reads the db_music_config document from it.
     */
    public static final String db_name = "music_db_201905";
    public static final String db_music_config = "music_config";

    public static final String db_spotlighton = "spotlighton";
    public static final String db_mood = "mood";

    public static final String db_video_list = "video_list";
    public static final String db_playlist_list = "playlist_list";

    public static final String db_home_banner = "home_banner";

    /**
     * Newer root collection name. DBHelper compares folder db types with new_db_genres, so
     * changing that value changes how genre folders are matched.
     */
    public static final String new_db_name = "music_db_201911";
    public static final String new_db_charts = "charts";
    public static final String new_db_playlist = "playlist";
    public static final String new_db_genres = "genres";
    public static final String new_db_country = "country";
    public static final String curated_playlist = "curated_playlist";
    public static final String search_playlist = "search_playlist";

    public static final String db_today_hits = "Today Hits";
    public static final String db_hot_chats = "Hot Charts";
    public static final String db_topcharts = "topcharts";
    public static final String db_country_topvideo = "country_topvideo";
    /**
     * Holds the same text as new_db_genres, so either constant matches the same db type string.
     */
    public static final String db_genres = "genres";
    public static final String db_artist = "artist";

    /**
     * Logs eventName with the given location under the location_code key; a null location is put
     * into the Bundle as is.
     */
    public static void addUserLocationEvent(String eventName, String location) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getAppContext());
        Bundle bundle = new Bundle();
        bundle.putString("location_code", location);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void addUserInstallEvent() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getAppContext());
        Bundle bundle = new Bundle();
        // Records the same fixed install_from value on every call.
        bundle.putString("install_from", "facebook");
        firebaseAnalytics.logEvent("music_app_install_source", bundle);
    }

    public static void addNotificationEvent() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getAppContext());
        Bundle bundle = new Bundle();
        bundle.putString("notification", "music");
        firebaseAnalytics.logEvent("notification_event", bundle);
    }

    public static void checkFireStoreConfig() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection(db_name).document(db_music_config)
                .get(Source.SERVER)
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // Failures are dropped silently; no retry is made and no stored value is touched
                // here.
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document != null) {
                        // HTML escaping is off so characters such as <, >, & and = stay literal in
                        // the saved JSON instead of becoming unicode escapes.
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        // Maps document fields onto MusicConfig and then re-serialises that
                        // object, so only fields MusicConfig declares reach the stored string.
                        MusicConfig info = document.toObject(MusicConfig.class);
                        SuperSp.setDBCheckInfo(AppContext.getAppContext(), gson.toJson(info));
                    }
                }
            }
        });
    }
}
