package calvazo.freetubemusic.enjoymusic.activity;

import android.os.Bundle;

import calvazo.freetubemusic.enjoymusic.R;

/**
 * The "about" page opened from the lock-screen player's menu: the app's name and what it does.
 */
public class AboutusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
    }
}
