package calvazo.freetubemusic.enjoymusic.download.util;

import com.nononsenseapps.filepicker.FilePickerActivity;

/**
 * The folder picker DownloadSetting opens before Android 5.
 */
public class FilePickerActivityHelper extends FilePickerActivity {
}
