package calvazo.freetubemusic.enjoymusic.download;

import android.app.Activity;

import calvazo.freetubemusic.enjoymusic.module.MusicBean;

/**
 * Entry points of the download feature used by the lists, the player and the My tab.
 */
public class DownloadUtil {

    /** Loads the song's streams and offers them for download. */
    public static void startDownload(Activity activity, MusicBean bean) {
        if (activity == null || bean == null) return;
        PlayToDownload.actionStart(activity, bean);
    }

    /** The audio files in the audio download folder. */
    public static void startLocalMusic(Activity activity) {
        if (activity == null) return;
        DownloadActivity.actionStart(activity, true);
    }
}
