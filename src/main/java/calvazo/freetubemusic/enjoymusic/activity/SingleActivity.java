/*
 * Base for screens that hold one fragment under a toolbar. Subclasses supply the fragment and the
 * title. onCreate inflates the shared layout and binds the container and toolbar, then adds a
 * fragment only when the container is empty. After recreation the restored fragment is kept, and
 * createFragment is not called. The up button finishes the activity.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import calvazo.freetubemusic.enjoymusic.R;

public abstract class SingleActivity extends BaseActivity {
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    @BindView(R.id.setting_toolbar)
    Toolbar mSettingToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singel);
        ButterKnife.bind(this);
        mSettingToolbar.setNavigationIcon(R.drawable.g1);
        // createToolbarTitle runs inside the base onCreate, so a subclass must be able to answer
        // before any of its own onCreate code runs.
        mSettingToolbar.setTitle(createToolbarTitle());
        setSupportActionBar(mSettingToolbar);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }


    /**
     * The fragment returned here is added straight into fragment_container.
     */
    public abstract Fragment createFragment();

    public abstract String createToolbarTitle();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only home is handled; the case has no break, and the call still reaches the
            // superclass.
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
