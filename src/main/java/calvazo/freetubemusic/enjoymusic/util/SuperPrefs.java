package calvazo.freetubemusic.enjoymusic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the app's default shared preferences.
 */
public class SuperPrefs {

    private final SharedPreferences mPrefs;

    private SuperPrefs(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static SuperPrefs newInstance(Context context) {
        return new SuperPrefs(context);
    }

    /** The stored value, or null when the key is absent. */
    public String getString(String key) {
        return mPrefs.getString(key, null);
    }
}
