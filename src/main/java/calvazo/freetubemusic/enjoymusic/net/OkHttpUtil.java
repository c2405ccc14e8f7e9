/*
 * Fetches a URL asynchronously through an OkHttp client with a disk cache, and a network
 * interceptor rewrites each response's caching headers before that cache sees them, so responses
 * are kept for twelve hours.
 */
package calvazo.freetubemusic.enjoymusic.net;

import java.io.File;
import java.io.IOException;

import calvazo.freetubemusic.enjoymusic.app.AppContext;

import okhttp3.Cache;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";

    public static Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=43200")
                    .build();
        }
    };

    public static void request(String url, Callback callback) {

        // Each call builds a new Cache and client on the playlist_cache directory, capped at 100
        // MiB (104,857,600 bytes).
        File cacheDirectory = new File(AppContext.getAppContext().getCacheDir(), "playlist_cache");
        int cacheSize = 100 * 1024 * 1024;
        Cache cache = new Cache(cacheDirectory, cacheSize);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .cache(cache)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }
}
