/*
 * Supplies a key string: a key held in NetConfig.LK wins when it is longer than one character,
 * otherwise a key stored in SuperPrefs under LOCAL_KEY is unwrapped from two layers of Base64, and
 * an empty string comes back when neither exists.
 */
package calvazo.freetubemusic.enjoymusic.net;

import android.content.Context;
import android.util.Base64;

import calvazo.freetubemusic.enjoymusic.util.SuperPrefs;

public class KeyUtil {

    private static final String TAG = "KeyUtil";
    public static final String LOCAL_KEY = "LocalKey";

    public static String getRandomKey(Context context) {
        SuperPrefs sharedPreferences = SuperPrefs.newInstance(context);

        if (NetConfig.LK.length() > 1) {
            return NetConfig.LK;
        } else if (sharedPreferences.getString(LOCAL_KEY) != null)
            return decodeBase(sharedPreferences.getString(LOCAL_KEY));

        return "";
    }

    public static void cleanKey() {

    }

    // The stored key is Base64-encoded twice
    public static String decodeBase(String base) {
        String s = new String(Base64.decode(base, Base64.DEFAULT));
        return new String(Base64.decode(s, Base64.DEFAULT));
    }
}
