package calvazo.freetubemusic.enjoymusic.util;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Utils {

    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Sends a GET request for url; the callback runs on an OkHttp worker thread.
     */
    public static void sendOkHttpRequest(String url, Callback callback) {
        sClient.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on: 125 gives "02:05", 3725 "01:02:05".
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours == 0) {
            return String.format(Locale.US, "%02d:%02d", minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
    }

    public static float convertToPx(int dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
