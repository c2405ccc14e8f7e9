package calvazo.freetubemusic.enjoymusic.download;

import android.app.Activity;

import calvazo.freetubemusic.enjoymusic.module.MusicBean;

/**
 * Entry points of the download feature used by the lists, the player and the My tab.
 */
public class DownloadUtil {

    public static void startDownload(Activity activity, MusicBean bean) {
        if (activity == null || bean == null) return;
    }

    public static void startLocalMusic(Activity activity) {
        if (activity == null) return;
    }
}
