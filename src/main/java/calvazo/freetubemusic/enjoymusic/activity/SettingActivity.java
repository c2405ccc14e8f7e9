/*
 * Builds the settings screen by giving SingleActivity a SettingFragment and the settings string as
 * the toolbar title.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import androidx.fragment.app.Fragment;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.fragment.SettingFragment;

public class SettingActivity extends SingleActivity {
    @Override
    public Fragment createFragment() {
        return new SettingFragment();
    }

    @Override
    public String createToolbarTitle() {
        return getString(R.string.settings);
    }
}
