/*
 * Downloads one URL into a file or content URI on a dedicated thread. start constructs the
 * mission, adds it to MISSIONS and launches the thread. run then streams the HTTP body into the
 * target, updating done and length, and ends by setting finished or failed. Other threads follow
 * progress through these volatile fields.
 */
package calvazo.freetubemusic.enjoymusic.download.giga;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One download: the bytes of a stream URL written to a file, on a thread of its own. The missions
 * of this run are kept, so that the downloads list can show their progress.
 */
public class DownloadMission implements Runnable {
    private static final String TAG = "DownloadMission";
    /**
     * One client is shared by every mission, so they reuse its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Copy-on-write, so a reader can iterate the list while start adds to it from another thread.
     */
    public static final List<DownloadMission> MISSIONS = new CopyOnWriteArrayList<>();

    private final Context context;
    private final String url;
    public final Uri target;
    public volatile long done;
    /** -1 while unknown. */
    public volatile long length = -1;
    public volatile boolean finished;
    public volatile boolean failed;

    private DownloadMission(Context context, String url, Uri target) {
        // Holding the application context keeps the download thread from holding an Activity.
        this.context = context.getApplicationContext();
        this.url = url;
        this.target = target;
    }

    public static DownloadMission start(Context context, String url, Uri target) {
        DownloadMission mission = new DownloadMission(context, url, target);
        MISSIONS.add(mission);
        new Thread(mission, TAG).start();
        return mission;
    }

    public boolean isRunning() {
        return !finished && !failed;
    }

    @Override
    public void run() {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
            // OkHttp reports -1 when the size is unknown, which matches this field's convention.
            length = response.body().contentLength();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = context.getContentResolver().openOutputStream(target)) {
                // openOutputStream may return null; that case is treated like any other write
                // failure.
                if (out == null) throw new IOException("Cannot write " + target);
                byte[] buf = new byte[16 * 1024];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                }
            }
            finished = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Download of " + url + " failed", e);
            failed = true;
        }
    }
}
