package calvazo.freetubemusic.enjoymusic.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

import calvazo.freetubemusic.enjoymusic.R;

/**
 * The download folders chosen in DownloadSetting, as stored URI strings. Until one is chosen, the
 * app's own Movies or Music folder on external storage, which needs no permission.
 */
public class NewPipeSettings {

    public static String getVideoDownloadFolder(Context context) {
        return getFolder(context, R.string.download_path_video_key, Environment.DIRECTORY_MOVIES);
    }

    public static String getAudioDownloadFolder(Context context) {
        return getFolder(context, R.string.download_path_audio_key, Environment.DIRECTORY_MUSIC);
    }

    private static String getFolder(Context context, int key, String type) {
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(key), null);
        if (path != null && !path.isEmpty()) return path;
        File dir = context.getExternalFilesDir(type);
        return dir == null ? null : Uri.fromFile(dir).toString();
    }
}
