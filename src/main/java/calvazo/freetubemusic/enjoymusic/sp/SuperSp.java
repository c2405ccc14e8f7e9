/*
 * Persists app flags, counters, timestamps and cached strings in Android SharedPreferences through
 * static setter and getter pairs, and keeps no instance state. Each pair names one preference file
 * and one key. Writes go through apply(), so the in-memory value changes at once while the disk
 * write happens in the background. Methods that take a Context use it directly; the rest fetch the
 * application context from AppContext, so that context must be ready before they run. A few values
 * are linked: the top-list cache is keyed by the stored country code, and isNewSongShow compares
 * the stored show time with a field parsed from the saved database check JSON.
 */
package calvazo.freetubemusic.enjoymusic.sp;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import calvazo.freetubemusic.enjoymusic.app.AppContext;
import calvazo.freetubemusic.enjoymusic.module.MusicConfig;

public class SuperSp {

    private static final String TAG = "SuperSp";

    /**
     * Preference file holding a cached string and its timestamp, which are written by separate
     * calls, so one can exist without the other.
     */
    private static final String BASE_INFO_STORE = "BASE_INFO_STORE";
    private static final String BASE_INFO_STORE_KEY1 = "BASE_INFO_STORE_KEY1";
    private static final String BASE_INFO_STORE_KEY2 = "BASE_INFO_STORE_KEY2";

    /**
     * The first three names are preference files for the top-list, artist and miscellaneous
     * caches; CACHE_NAME_4 is used instead as a key inside the BASE_INFO file.
     */
    private static final String CACHE_NAME_1 = "app_baseinfo1";
    private static final String CACHE_NAME_2 = "app_baseinfo2";
    private static final String CACHE_NAME_3 = "app_baseinfo3";
    private static final String CACHE_NAME_4 = "app_baseinfo4";
    private static final String BASE_INFO = "app_baseinfo";

    /**
     * Keys inside the BASE_INFO file, each shared by one setter and its matching getter; renaming
     * a key leaves values already saved under the old name unread.
     */
    private static final String BASE_KEY1 = "BASE_KEY1";
    private static final String BASE_KEY2 = "BASE_KEY2";
    private static final String BASE_KEY3 = "BASE_KEY3";
    private static final String BASE_KEY4 = "BASE_KEY4";
    private static final String BASE_KEY5 = "BASE_KEY5";
    private static final String BASE_KEY6 = "BASE_KEY6";
    private static final String BASE_KEY7 = "BASE_KEY7";
    private static final String BASE_KEY8 = "BASE_KEY8";
    private static final String BASE_KEY9 = "BASE_KEY9";

    /**
     * File and key names for the smaller stores; the warning file name must stay spelled as
     * written so values already saved under it are still found.
     */
    private static final String LOCK_DIALOG = "LOCK_SCREEN";
    private static final String LOCK_STATUS = "LOCK_STATUS";
    private static final String WARNING_DIALOG = "waning_dialog";
    private static final String ARG_NO_SHOW = "not_show";
    private static final String BASE_PERSONALIZED_ADS = "base_personalized_ads";
    private static final String BASE_PERSONALIZED_KEY = "personalized_ads_key";
    private static final String BASE_PERSONALIZED_USER_EU = "personalized_user_from";
    private static final String BASE_PERSONALIZED_USER_SETTING = "personalized_user_setting";
    private static final String SMALL_PLAYER = "SP_SMALL_PLAYER_FILE";
    private static final String SMALL_PLAYER_SIZE = "SP_SMALL_PLAYER_SIZE";
    private static final String CLOUD_INIT = "CLOUD_INIT";
    private static final String CLOUD_INIT_PLAYLIST = "CLOUD_INIT_PLAYLIST";

    /**
     * The ask-for-path flag and the database check info share the cache_database_update file; this
     * pair reads the application context itself rather than taking one.
     */
    public static void setAskPath(boolean value) {
        Context context = AppContext.getAppContext();
        context.getSharedPreferences("cache_database_update", Context.MODE_PRIVATE)
                .edit().putBoolean("is_ask_for_path", value).apply();
    }

    public static boolean isAskPath() {
        Context context = AppContext.getAppContext();
        return context.getSharedPreferences("cache_database_update", Context.MODE_PRIVATE)
                .getBoolean("is_ask_for_path", false);
    }

    /**
     * Stores the raw JSON text that isNewSongShow later parses as a MusicConfig; nothing here
     * checks its format.
     */
    public static void setDBCheckInfo(Context context, String val) {
        context.getSharedPreferences("cache_database_update", Context.MODE_PRIVATE)
                .edit().putString("db_check_time", val).apply();
    }

    /**
     * Returns null when nothing has been saved, which isNewSongShow treats as a reason to show.
     */
    public static String getDbCheckInfo(Context context) {
        return context.getSharedPreferences("cache_database_update", Context.MODE_PRIVATE).getString("db_check_time", null);
    }

    public static void setWarningDialog(Context context, boolean value) {
        context.getSharedPreferences(WARNING_DIALOG, Context.MODE_PRIVATE)
                .edit().putBoolean(ARG_NO_SHOW, value).apply();
    }

    /**
     * True means the warning should not be shown; the default of false keeps it showing until true
     * is saved.
     */
    public static boolean noWarningDialog(Context context) {
        return context.getSharedPreferences(WARNING_DIALOG, Context.MODE_PRIVATE)
                .getBoolean(ARG_NO_SHOW, false);
    }

    public static void setLockStatus(Context context, boolean value) {
        context.getSharedPreferences(LOCK_DIALOG, Context.MODE_PRIVATE)
                .edit().putBoolean(LOCK_STATUS, value).apply();
    }

    /**
     * Defaults to true, so the lock counts as enabled until setLockStatus(false) is saved.
     */
    public static boolean isLockEnable(Context context) {
        return context.getSharedPreferences(LOCK_DIALOG, Context.MODE_PRIVATE)
                .getBoolean(LOCK_STATUS, true);
    }

    public static void setFireStorageCacheTime(Context context, long value) {
        context.getSharedPreferences(BASE_INFO_STORE, Context.MODE_PRIVATE)
                .edit().putLong(BASE_INFO_STORE_KEY1, value).apply();
    }

    /**
     * Returns 0 when no time was stored under BASE_INFO_STORE_KEY1.
     */
    public static long getFireStorageCacheTime(Context context) {
        return context.getSharedPreferences(BASE_INFO_STORE, Context.MODE_PRIVATE)
                .getLong(BASE_INFO_STORE_KEY1, 0);
    }

    public static void setFireStorageCache(Context context, String value) {
        context.getSharedPreferences(BASE_INFO_STORE, Context.MODE_PRIVATE)
                .edit().putString(BASE_INFO_STORE_KEY2, value).apply();
    }

    public static String getFireStorageCache(Context context) {
        return context.getSharedPreferences(BASE_INFO_STORE, Context.MODE_PRIVATE)
                .getString(BASE_INFO_STORE_KEY2, null);
    }

    /**
     * Stored in the app_baseinfo file with the CACHE_NAME_4 string as key; the getter returns 0
     * when it was never set.
     */
    public static void setLastRefreshTime(Context context, long value) {
        context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE)
                .edit().putLong(CACHE_NAME_4, value).apply();
    }

    public static long getLastRefreshTime(Context context) {
        return context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE)
                .getLong(CACHE_NAME_4, 0);
    }

    /**
     * Reads the is_rating flag written by setUserRateStatus; false until that call stores true.
     */
    public static boolean isUserRatting(Context context) {
        return context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).getBoolean("is_rating", false);
    }

    public static void setUserRateStatus(Context context, boolean value) {
        context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE)
                .edit().putBoolean("is_rating", value).apply();
    }

    /**
     * Records the value that isNewSongShow later compares with the data update time from the saved
     * check info.
     */
    public static void setNewSongShowTime(long value) {
        Context context = AppContext.getAppContext();
        context.getSharedPreferences(CACHE_NAME_1, Context.MODE_PRIVATE)
                .edit().putLong("show_time", value).apply();
    }

    // Compares the stored show time with the data update time from the saved database check info.
    public static boolean isNewSongShow() {
        Context context = AppContext.getAppContext();
        long start = context.getSharedPreferences(CACHE_NAME_1, Context.MODE_PRIVATE)
                .getLong("show_time", 0);
        // A show time of 0 means none was ever stored, so nothing is shown.
        if (start == 0) {
            return false;
        }
        String json = getDbCheckInfo(AppContext.getAppContext());
        // With no saved check info there is nothing to compare against, so the answer is true.
        if (json == null) {
            return true;
        }
        long data_update_time;
        try {
            // HTML escaping is turned off for this parse, and the TypeToken supplies the
            // MusicConfig type to Gson.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            MusicConfig config = gson.fromJson(json, new TypeToken<MusicConfig>() {
            }.getType());
            data_update_time = config.getData_update_time();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        // Example: a show time of 1700 and a data_update_time of 1700 give true; a
        // data_update_time of 1800 gives false until setNewSongShowTime(1800) is called.
        return start == data_update_time;
    }

    /**
     * The current country code is the key, so each country keeps its own top-list string; after
     * saveCountryCode changes the code, getTopCache reads a different entry. Example: with code
     * "us" the value lands under key "us" in app_baseinfo1.
     */
    public static void saveTopCache(String value) {
        AppContext.getAppContext().getSharedPreferences(CACHE_NAME_1, Context.MODE_PRIVATE)
                .edit().putString(getCountryCode(), value).apply();
    }

    /**
     * Returns null when no top-list string exists for the current country code, which itself falls
     * back to "us" when none is saved.
     */
    public static String getTopCache() {
        return AppContext.getAppContext().getSharedPreferences(CACHE_NAME_1, Context.MODE_PRIVATE)
                .getString(SuperSp.getCountryCode(), null);
    }

    /**
     * The caller's key names the entry directly in app_baseinfo2, so different keys never
     * overwrite each other; getArtistCache returns null for a key never saved.
     */
    public static void saveArtistCache(String key, String value) {
        AppContext.getAppContext().getSharedPreferences(CACHE_NAME_2, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static String getArtistCache(String key) {
        return AppContext.getAppContext().getSharedPreferences(CACHE_NAME_2, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveCacheCode(String value) {
        AppContext.getAppContext().getSharedPreferences(CACHE_NAME_3, Context.MODE_PRIVATE)
                .edit().putString("cache_code", value).apply();
    }

    /**
     * Defaults to "us"; it is stored apart from the country code under BASE_KEY5, and nothing here
     * keeps the two in step.
     */
    public static String getCacheCode() {
        return AppContext.getAppContext().getSharedPreferences(CACHE_NAME_3, Context.MODE_PRIVATE)
                .getString("cache_code", "us");
    }

    public static void setPopSize(String size) {
        AppContext.getAppContext().getSharedPreferences(CACHE_NAME_3, Context.MODE_PRIVATE)
                .edit().putString("pop_size", size).apply();
    }

    /**
     * Returns "Small" until a size string is saved; the value is free text and is not checked
     * against any set of sizes.
     */
    public static String getPopSize() {
        return AppContext.getAppContext().getSharedPreferences(CACHE_NAME_3, Context.MODE_PRIVATE)
                .getString("pop_size", "Small");
    }

    public static void setUserCountryChange(boolean value) {
        AppContext.getAppContext().getSharedPreferences(CACHE_NAME_3, Context.MODE_PRIVATE)
                .edit().putBoolean("change", value).apply();
    }

    /**
     * The country-change and sleep flags both default to false and live in app_baseinfo3 beside
     * the cache code and pop size.
     */
    public static boolean isUserCountryChange() {
        return AppContext.getAppContext().getSharedPreferences(CACHE_NAME_3, Context.MODE_PRIVATE)
                .getBoolean("change", false);
    }

    public static void setSleepTimerStatus(boolean value) {
        AppContext.getAppContext().getSharedPreferences(CACHE_NAME_3, Context.MODE_PRIVATE)
                .edit().putBoolean("sleep", value).apply();
    }

    public static boolean isSleepTimerStart() {
        return AppContext.getAppContext().getSharedPreferences(CACHE_NAME_3, Context.MODE_PRIVATE)
                .getBoolean("sleep", false);
    }

    public static void saveSmallPlayerSize(Context context, int size) {
        context.getSharedPreferences(SMALL_PLAYER, Context.MODE_PRIVATE)
                .edit().putInt(SMALL_PLAYER_SIZE, size).apply();
    }

    /**
     * Defaults to 11 * 1024, that is 11264, when no size has been saved.
     */
    public static int getSmallPlayerSize(Context context) {
        return context.getSharedPreferences(SMALL_PLAYER, Context.MODE_PRIVATE)
                .getInt(SMALL_PLAYER_SIZE, 11 * 1024);
    }

    /**
     * False until saveCloudStatus runs; no method here sets it back to false, so it works as a
     * one-way flag.
     */
    public static boolean isInitCloudPlaylist(Context context) {
        return context.getSharedPreferences(CLOUD_INIT, Context.MODE_PRIVATE).getBoolean(CLOUD_INIT_PLAYLIST, false);
    }

    public static void saveCloudStatus(Context context) {
        context.getSharedPreferences(CLOUD_INIT, Context.MODE_PRIVATE)
                .edit().putBoolean(CLOUD_INIT_PLAYLIST, true).apply();
    }

    /**
     * Stores the current wall-clock time in milliseconds from System.currentTimeMillis, so a
     * changed device clock shifts later comparisons with it.
     */
    public static void setLastRewardTime(Context context) {
        context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE)
                .edit().putLong(BASE_KEY9, System.currentTimeMillis()).apply();
    }

    /**
     * Returns 0 when no time was stored, which is earlier than any real timestamp.
     */
    public static long getLastRewardTime(Context context) {
        return context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).getLong(BASE_KEY9, 0);
    }

    /**
     * Reads the count, then writes count + 1 as a separate step; example: a stored 2 becomes 3. At
     * Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
     */
    public static void setDownloadOneTime(Context context) {
        int count = getDownloadCount(context);
        context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE)
                .edit().putInt(BASE_KEY8, count + 1).apply();
    }

    /**
     * Resets the counter that setDownloadOneTime increments, so the next increment stores 1.
     */
    public static void setDownloadZero(Context context) {
        context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).edit().putInt(BASE_KEY8, 0).apply();
    }

    public static int getDownloadCount(Context context) {
        return context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE)
                .getInt(BASE_KEY8, 0);
    }

    public static void setMusicNotification(Context context, boolean value) {
        context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE)
                .edit().putBoolean(BASE_KEY7, value).apply();
    }

    /**
     * Defaults to true, so notifications count as on until false is saved.
     */
    public static boolean getMusicNotification(Context context) {
        return context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).getBoolean(BASE_KEY7, true);
    }

    /**
     * False until setCountrySuccess runs; no method here clears it again.
     */
    public static boolean isCountrySet() {
        Context context = AppContext.getAppContext();
        return context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).getBoolean(BASE_KEY6, false);
    }

    public static void setCountrySuccess() {
        Context context = AppContext.getAppContext();
        context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).edit().putBoolean(BASE_KEY6, true).apply();
    }

    public static void saveCountryCode(String country) {
        Context context = AppContext.getAppContext();
        context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).edit().putString(BASE_KEY5, country).apply();
    }

    /**
     * Falls back to "us" when no code was saved; saveTopCache and getTopCache use this value as
     * their key.
     */
    public static String getCountryCode() {
        Context context = AppContext.getAppContext();
        return context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).getString(BASE_KEY5, "us");
    }

    public static void setAppFromFb(Context context, boolean value) {
        context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).edit().putBoolean(BASE_KEY1, value).apply();
    }

    public static boolean isFromFacebook(Context context) {
        return context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).getBoolean(BASE_KEY1, false);
    }

    public static void setDownloadEnable(Context context, boolean value) {
        context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).edit().putBoolean(BASE_KEY2, value).apply();
    }

    /**
     * Defaults to false, unlike the background-ads and app-icon flags that follow, which default
     * to true.
     */
    public static boolean isDownloadEnable(Context context) {
        return context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).getBoolean(BASE_KEY2, false);
    }

    public static void setBackgroundAdsEnable(Context context, boolean value) {
        context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE)
                .edit().putBoolean(BASE_KEY3, value).apply();
    }

    public static boolean isBackgroundAdsEnable(Context context) {
        return context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).getBoolean(BASE_KEY3, true);
    }

    public static void setEnableAppIcon(Context context, boolean value) {
        context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE)
                .edit().putBoolean(BASE_KEY4, value).apply();
    }

    public static boolean isAppIconEnable(Context context) {
        return context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE).getBoolean(BASE_KEY4, true);
    }

    public static void setPersonalizedAds(Context context, boolean value) {
        context.getSharedPreferences(BASE_PERSONALIZED_ADS, Context.MODE_PRIVATE)
                .edit().putBoolean(BASE_PERSONALIZED_KEY, value).apply();
    }

    /**
     * Three flags share the base_personalized_ads file; this one defaults to true while the other
     * two default to false.
     */
    public static boolean isPersonalizedAdsEnable(Context context) {
        return context.getSharedPreferences(BASE_PERSONALIZED_ADS, Context.MODE_PRIVATE)
                .getBoolean(BASE_PERSONALIZED_KEY, true);
    }

    public static void setUserFromEU(Context context, boolean value) {
        context.getSharedPreferences(BASE_PERSONALIZED_ADS, Context.MODE_PRIVATE)
                .edit().putBoolean(BASE_PERSONALIZED_USER_EU, value).apply();
    }

    public static boolean isUserFromEU(Context context) {
        return context.getSharedPreferences(BASE_PERSONALIZED_ADS, Context.MODE_PRIVATE)
                .getBoolean(BASE_PERSONALIZED_USER_EU, false);
    }

    public static void setEUConfig(Context context, boolean value) {
        context.getSharedPreferences(BASE_PERSONALIZED_ADS, Context.MODE_PRIVATE)
                .edit().putBoolean(BASE_PERSONALIZED_USER_SETTING, value).apply();
    }

    /**
     * Reports whether setEUConfig has stored true; defaults to false when it never ran.
     */
    public static boolean isEUConfigHasSetting(Context context) {
        return context.getSharedPreferences(BASE_PERSONALIZED_ADS, Context.MODE_PRIVATE)
                .getBoolean(BASE_PERSONALIZED_USER_SETTING, false);
    }
}
