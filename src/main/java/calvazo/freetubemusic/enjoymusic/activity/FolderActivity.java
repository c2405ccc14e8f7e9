/*
 * Shows the songs saved in one local folder. The Folder arrives in the launch intent, and its
 * songs come from DBHelper. On first creation the songs are handed to a FolderListFragment, and
 * the play-all, shuffle and clean menu items are forwarded to that fragment. A native ad is loaded
 * into adContainer only when SuperSp.isFromFacebook returns true.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobConfig;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobNativeBanner;
import calvazo.freetubemusic.enjoymusic.admediation.AmListener;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.fragment.FolderListFragment;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;

public class FolderActivity extends BaseActivity {
    /**
     * Intent extra key shared by actionStart, which writes the Folder, and onCreate, which reads
     * it.
     */
    public static final String ARGS_FOLDER = "FOLDER_NAME";
    @BindView(R.id.genres_toolbar)
    Toolbar mGenresToolbar;
    Folder mFolder;
    /**
     * Set only when this activity adds the fragment itself; otherwise it stays null.
     */
    FolderListFragment mFolderListFragment;
    List<MusicBean> mDataList;

    @BindView(R.id.ad_container)
    LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            mFolder = getIntent().getParcelableExtra(ARGS_FOLDER);
            // Songs are read synchronously from the local database for the given folder.
            mDataList = DBHelper.getVideoByFolder(mFolder);
            setSupportActionBar(mGenresToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // The folder named "History" shows the localized recent-played string; any other
            // folder shows its own name.
            if ("History".equals(mFolder.getFolder_name())) {
                mGenresToolbar.setTitle(getString(R.string.recent_played));
            } else {
                mGenresToolbar.setTitle(mFolder.getFolder_name());
            }
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.fragment_container);
            // After a recreation the fragment already exists in the container, so no second one is
            // added. In that case mFolderListFragment stays null, and the menu actions below skip
            // their calls.
            if (fragment == null) {
                // The fragment gets its own ArrayList copy of the songs, not mDataList itself.
                mFolderListFragment = FolderListFragment.newInstance(new ArrayList<>(mDataList), mFolder);
                fm.beginTransaction()
                        .add(R.id.fragment_container, mFolderListFragment)
                        .commitAllowingStateLoss();
            }
        }
        if (SuperSp.isFromFacebook(getApplicationContext())){
            loadAd();
        }


    }

    private void loadAd() {
        AdmobNativeBanner admobNativeBanner = new AdmobNativeBanner();
        // Every listener callback is empty, so a load's success, failure or clicks change nothing
        // here.
        admobNativeBanner.load(this, AdmobConfig.AD_NATIVE_SPLASH, adContainer, new AmListener() {
            @Override
            public void failed() {

            }

            @Override
            public void success() {

            }

            @Override
            public void onBannerSuccess(AdView adView) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * The only launcher shown. It passes the Folder as a Parcelable under ARGS_FOLDER.
     */
    public static void actionStart(Context context, Folder folder) {
        Intent intent = new Intent(context, FolderActivity.class);
        intent.putExtra(ARGS_FOLDER, folder);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each action is forwarded to the fragment, and every item is still passed on to the
        // superclass afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_play_all:
                if (mFolderListFragment != null) {
                    mFolderListFragment.playAllMusicOrder();
                }
                break;
            case R.id.menu_shuffle:
                if (mFolderListFragment != null) {
                    mFolderListFragment.playAllMusicShuffle();
                }
                break;
            case R.id.menu_clean:
                if (mFolderListFragment != null) {
                    mFolderListFragment.cleanAllItem();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.play_choise2, menu);
        return true;
    }
}
