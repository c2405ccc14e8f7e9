/*
 * Throttles ad display with values kept in a private SharedPreferences file. shouldLoadAd requires
 * a minimum gap since the stored time, enforces a daily cap and records each approval.
 * initLaunchTime and shouldReloadAd use that same stored time, so calling initLaunchTime delays
 * both checks. Two further helpers check for the Facebook app and draw a percentage-based random
 * boolean.
 */
package calvazo.freetubemusic.enjoymusic.mopub;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Random;

public class AdUtil {

    private static final String TAG = AdUtil.class.getSimpleName();
    // 广告间隔时间
    private static final long AD_TIME_INTERVAL = (1000 * 60 * 4);

    // 广告显示次数
    private static final int AD_COUNT = 25;

    // 广告数据持久化
    private static final String SP_AD_STATS_NAME = "com.music.interstitial.statistic";
    private static final String SP_LAST_LAUNCH = "SP_LAST_LAUNCH";
    private static final String SP_DAY = "SP_DAY";
    private static final String SP_COUNT = "SP_COUNT";

    private static final String FACEBOOK_NAME = "com.facebook.katana";

    public static boolean shouldLoadAd(Context context){

        // 上下文检测
        if (context == null){
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_AD_STATS_NAME, Context.MODE_PRIVATE);

        // 先判断时间间隔
        long now = System.currentTimeMillis();
        // A stored 0 means no time was ever written, so the gap check is skipped. For example,
        // last at 10:00:00 and now at 10:03:00 gives 180000 ms, which is under the interval, so no
        // ad.
        long last = sp.getLong(SP_LAST_LAUNCH, 0);

        if ((last != 0) && (now - last) < AD_TIME_INTERVAL){
            return false;
        }

        // 再判断广告显示次数
        Calendar calendar = Calendar.getInstance();
        SharedPreferences.Editor editor = sp.edit();
        // Only queued here; the new time is saved when a branch below calls apply, so a refusal at
        // the daily cap leaves the stored time unchanged.
        editor.putLong(SP_LAST_LAUNCH, now);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        // The default 999 never equals a DAY_OF_YEAR value, so the very first call takes the
        // new-day branch.
        int spDay = sp.getInt(SP_DAY, 999);
        int count = sp.getInt(SP_COUNT, 0);
        if (spDay == day){
            // With count 24 this stores 25 and allows the ad; with 25 it refuses, so at most 25
            // ads are allowed per day.
            if (count < AD_COUNT){
                editor.putInt(SP_COUNT, count + 1).apply();
                return true;
            } else {
                return false;
            }
        } else {
            // A new day resets the count to 1, which counts the ad being allowed now.
            editor.putInt(SP_DAY, day);
            editor.putInt(SP_COUNT, 1);
            editor.apply();
            return true;
        }
    }

    public static void initLaunchTime(Context context){
        long now = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences(SP_AD_STATS_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong(SP_LAST_LAUNCH, now).apply();
    }

    public static long getLaunchTime(Context context){
        SharedPreferences sp = context.getSharedPreferences(SP_AD_STATS_NAME, Context.MODE_PRIVATE);
        return sp.getLong(SP_LAST_LAUNCH, 0);
    }

    public static int getAdCount(Context context){
        SharedPreferences sp = context.getSharedPreferences(SP_AD_STATS_NAME, Context.MODE_PRIVATE);
        return sp.getInt(SP_COUNT, 0);
    }

    /**
     * True once 30 minutes (1800000 ms) have passed since the stored time, and also when no time
     * was stored, since last is then 0.
     */
    public static boolean shouldReloadAd(Context context){
        long last = getLaunchTime(context);
        long now = System.currentTimeMillis();
        return (now - last >= 1000 * 60 * 30);
    }

    public static boolean isFacebookInstalled(Context context){
        try {
            context.getPackageManager().getApplicationInfo(FACEBOOK_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * nextInt(100)+1 ranges from 1 to 100, so ratio 30 yields true 30% of the time, 0 never does
     * and 100 or more always does.
     */
    public static boolean randomBoolean(int ratio){
        Random random = new Random();
        return  ((random.nextInt(100)+1 ) <= ratio);
    }

    /**
     * 返回true的概率为ratio, 范围在0～100，如50为50%;
     * 返回false的概率即无ratio
     */
    public static boolean getRandomBoolean(int ratio){
        Random random = new Random();
        return ((random.nextInt(100)+1 ) <= ratio);
    }

}
