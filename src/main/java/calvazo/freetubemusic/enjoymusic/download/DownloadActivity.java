package calvazo.freetubemusic.enjoymusic.download;

import android.os.Bundle;

import calvazo.freetubemusic.enjoymusic.activity.BaseActivity;

/**
 * Lists the downloaded files, with the progress of the running ones.
 */
public class DownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
