/*
 * Hosts the app's tabs. The bottom navigation drives showTab, which keeps one fragment per tab in
 * the FragmentManager, tagged with the menu item id, and hides the others; mCurrent records the
 * visible fragment so reselect, back and the next switch can reach it. The toolbar menu opens
 * search, settings and the radio screen. A fresh creation may ask for the draw-over-other-apps
 * permission, and each start checks whether an install beside the app that AdUtil looks for still
 * needs marking. Back goes first to the visible fragment, then to a rating dialog, and only then
 * to the default.
 */
package calvazo.freetubemusic.enjoymusic.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.BaseActivity;
import calvazo.freetubemusic.enjoymusic.activity.SearchActivity;
import calvazo.freetubemusic.enjoymusic.activity.SettingActivity;
import calvazo.freetubemusic.enjoymusic.bus.FBEvent;
import calvazo.freetubemusic.enjoymusic.database.cloudstore.firebase.FirestoreUtil;
import calvazo.freetubemusic.enjoymusic.dialog.PermissionDialog;
import calvazo.freetubemusic.enjoymusic.dialog.RateDialog;
import calvazo.freetubemusic.enjoymusic.fragment.FragmentBackInterface;
import calvazo.freetubemusic.enjoymusic.fragment.MyFragment;
import calvazo.freetubemusic.enjoymusic.home.HomeFragment;
import calvazo.freetubemusic.enjoymusic.listener.ScrollToTopListener;
import calvazo.freetubemusic.enjoymusic.mopub.AdUtil;
import calvazo.freetubemusic.enjoymusic.radio.RadioPlaying;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen: the tabs in a bottom navigation, with search and settings in the toolbar.
 */
public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemReselectedListener, PermissionDialog.Listener {

    private Fragment mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        navigation.setOnNavigationItemReselectedListener(this);
        // The navigation listeners fire only when the user selects an item, so the initially
        // selected tab is shown here directly.
        showTab(navigation.getSelectedItemId());
        // The floating player draws over other apps: ask once for that permission.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)
                && !SuperSp.noWarningDialog(this)) {
            // Only a fresh creation gets here, since a dialog that was showing is restored by the
            // FragmentManager after recreation and would otherwise be shown twice; canDrawOverlays
            // exists from API 23.
            PermissionDialog.newInstance(getString(R.string.permission_title), getString(R.string.permission_content))
                    .show(getSupportFragmentManager(), "permission");
        }
    }

    @Override
    public void onButtonClick(boolean isPermission) {
        if (isPermission) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        } else {
            SuperSp.setWarningDialog(this, true);
        }
    }

    /** An install beside the Facebook app is marked once, once the tabs listen. */
    @Override
    protected void onStart() {
        super.onStart();
        // The stored flag is checked first, so the install event and the FBEvent are sent only
        // while the flag is unset, and setting it stops later starts from repeating them.
        if (!SuperSp.isFromFacebook(this) && AdUtil.isFacebookInstalled(this)) {
            SuperSp.setAppFromFb(this, true);
            FirestoreUtil.addUserInstallEvent();
            EventBus.getDefault().post(new FBEvent());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        showTab(item.getItemId());
        return true;
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        // Reselecting the visible tab scrolls it to the top if its fragment supports that; any
        // other fragment ignores the reselect.
        if (mCurrent instanceof ScrollToTopListener) {
            ((ScrollToTopListener) mCurrent).onScrollToTop();
        }
    }

    /** Shows the tab's fragment, created once and kept while the others are hidden. */
    private void showTab(int itemId) {
        FragmentManager fm = getSupportFragmentManager();
        // The item id as a string is the fragment tag, so a tab that was already added is found
        // again instead of being created a second time.
        String tag = String.valueOf(itemId);
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding the old fragment and adding or showing the new one in the same transaction swaps
        // them in a single commit.
        if (mCurrent != null) {
            transaction.hide(mCurrent);
        }
        if (fragment == null) {
            fragment = createTab(itemId);
            if (fragment == null) {
                // For an item with no fragment, this returns before commit, so the staged hide is
                // dropped and the old tab stays visible and in mCurrent.
                return;
            }
            transaction.add(R.id.container, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        mCurrent = fragment;
    }

    /**
     * Only the home and my items have fragments; any other id yields null, which showTab treats as
     * nothing to show.
     */
    private Fragment createTab(int itemId) {
        if (itemId == R.id.nav_home) {
            return new HomeFragment();
        }
        if (itemId == R.id.nav_my) {
            return MyFragment.newInstance();
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            SearchActivity.actionStart(this, null);
            return true;
        }
        if (item.getItemId() == R.id.menu_setting) {
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.menu_radio) {
            startActivity(new Intent(this, RadioPlaying.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A visible fragment that handles back, by returning true, ends the chain here.
        if (mCurrent instanceof FragmentBackInterface && ((FragmentBackInterface) mCurrent).onBackPressed()) {
            return;
        }
        // Leaving asks for a rating until the user has answered it.
        if (!SuperSp.isUserRatting(this)) {
            RateDialog.newInstance().show(getSupportFragmentManager(), "rate");
            return;
        }
        // Reached only after the user is recorded as having rated.
        super.onBackPressed();
    }
}
