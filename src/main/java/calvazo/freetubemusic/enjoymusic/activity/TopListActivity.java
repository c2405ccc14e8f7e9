/*
 * Shows one playlist in a TopListFragment, opened from a PlaylistBean, a HomePlaylist turned into
 * one, or a saved Folder. onCreate accepts exactly one of the two intent extras and turns a bean
 * into a Folder. loadInfo then turns that Folder back into a bean for the fragment, carrying over
 * any songs the original bean held. The options menu saves the folder to the database and passes
 * play and shuffle on to the fragment; a native banner loads only when the SuperSp check passes.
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

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobConfig;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobNativeBanner;
import calvazo.freetubemusic.enjoymusic.admediation.AmListener;
import calvazo.freetubemusic.enjoymusic.database.cloudstore.firebase.FirestoreUtil;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.dialog.ToastUtil;
import calvazo.freetubemusic.enjoymusic.fragment.TopListFragment;
import calvazo.freetubemusic.enjoymusic.home.HomePlaylist;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.util.CountryUtil;

public class TopListActivity extends BaseActivity {

    private static final String TAG = TopListActivity.class.getSimpleName();

    /**
     * pass in home_type_playlist
     */
    private static String ARG_HOME_PLAYLIST = "ARG_HOME_PLAYLIST";
    /**
     * Extra key for a Folder; onCreate requires exactly one of this key and ARG_HOME_PLAYLIST.
     */
    private static String ARG_FOLDER = "ARG_FOLDER";

    @BindView(R.id.genres_toolbar)
    Toolbar mGenresToolbar;
    @BindView(R.id.ad_container)
    LinearLayout mAdContainer;
    TopListFragment mTopListFragment;

    /**
     * Set only when the screen opens with a PlaylistBean; loadInfo reads its song list.
     */
    private PlaylistBean mArgPlaylistBean;
    /**
     * The folder shown on screen, built from the bean or taken from the intent. On save it is
     * replaced by what DBHelper.createUserFolder returns.
     */
    private Folder mFolder;

    public static void actionStart(Context context, PlaylistBean playlistBean) {
        Intent i = new Intent(context, TopListActivity.class);
        i.putExtra(ARG_HOME_PLAYLIST, playlistBean);
        context.startActivity(i);
    }
    /**
     * A Home playlist (a Load all tile or a Charts card) opens as a curated playlist: by its
     * playlist id, else with its video ids as the songs it carries.
     */
    public static void actionStart(Context context, HomePlaylist homePlaylist) {
        PlaylistBean bean = new PlaylistBean();
        // The id falls back to the title when there is no playlist id, so a tile with only video
        // ids uses its title as its id.
        bean.setId(homePlaylist.getPlaylistId() != null ? homePlaylist.getPlaylistId() : homePlaylist.getTitle());
        bean.setPlaylistId(homePlaylist.getPlaylistId());
        bean.setTitle(homePlaylist.getTitle());
        bean.setType(FirestoreUtil.curated_playlist);
        // Each video id becomes a MusicBean holding only that id; loadInfo hands them to the
        // fragment when the list is non-empty.
        if (homePlaylist.getVideoListId() != null) {
            for (String videoId : homePlaylist.getVideoListId()) {
                MusicBean song = new MusicBean();
                song.setVideoId(videoId);
                bean.getMusicBeanList().add(song);
            }
        }
        actionStart(context, bean);
    }
    public static void actionStart(Context context, Folder folder) {
        Intent i = new Intent(context, TopListActivity.class);
        i.putExtra(ARG_FOLDER, folder);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        ButterKnife.bind(this);

        setSupportActionBar(mGenresToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mArgPlaylistBean = getIntent().getParcelableExtra(ARG_HOME_PLAYLIST);
        Folder argFolder = getIntent().getParcelableExtra(ARG_FOLDER);
        // Exactly one extra must be present; both or neither lead to a toast and finish.
        if (mArgPlaylistBean != null && argFolder == null){
            mFolder = new Folder();
            // Starts as a database folder; the two YouTube types below override this.
            mFolder.setFolder_type("FOLDER_TYPE_DATABASE");

            mFolder.setFolder_name(mArgPlaylistBean.getTitle());
            mFolder.setUpdate_time(mArgPlaylistBean.getUpdate_date());
            mFolder.setCreate_time(mArgPlaylistBean.getCreate_date());
            mFolder.setThumbnail(mArgPlaylistBean.getThumbnail());
            // The bean's id becomes the folder's unique id, and loadInfo maps it back to the bean
            // id.
            mFolder.setUnique_id(mArgPlaylistBean.getId());

            mFolder.setDb_type(mArgPlaylistBean.getType());
            mFolder.setDb_type_id(mArgPlaylistBean.getType_id());
            mFolder.setDb_type_category(mArgPlaylistBean.getType_category());
            mFolder.setPlaylist_id(mArgPlaylistBean.getPlaylistId());

            mFolder.setVideo_count(mArgPlaylistBean.getCount());

            mFolder.setViews(mArgPlaylistBean.getViews());

            // Unlisted types, and a bean without a type, keep the db type copied above.
            if ("genres".equals(mArgPlaylistBean.getType())){
                mFolder.setDb_type("genres");
            }else if ("country".equals(mArgPlaylistBean.getType())){
                mFolder.setDb_type("country");
            }else if ("charts".equals(mArgPlaylistBean.getType())){
                mFolder.setDb_type("charts");
            }else if ("curated_playlist".equals(mArgPlaylistBean.getType())){
                mFolder.setFolder_type("FOLDER_TYPE_YOUTUBE");
                mFolder.setDb_type("curated_playlist");
            }else if ("search_playlist".equals(mArgPlaylistBean.getType())){
                mFolder.setFolder_type("FOLDER_TYPE_YOUTUBE");
                mFolder.setDb_type("search_playlist");
            }
        }else if (argFolder != null && mArgPlaylistBean == null){
            mFolder = argFolder;
        }else {
            // The return below is needed, because after finish() the rest of onCreate would still
            // run and loadInfo would read a null mFolder.
            ToastUtil.showMessage("Sorry application error happens");
            finish();
            return;
        }

        loadInfo();

        if (SuperSp.isFromFacebook(getApplicationContext())){
            loadAd();
        }
    }

    private void loadAd() {
        // Every callback is empty, so the screen does not react to the banner's result.
        new AdmobNativeBanner().load(this, AdmobConfig.AD_NATIVE_SPLASH, mAdContainer, new AmListener() {
            @Override
            public void success() {

            }

            @Override
            public void failed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onBannerSuccess(AdView adView) {

            }
        });
    }

    /**
     * Titles the toolbar and supplies the fragment. For country folders the folder name is treated
     * as a country code and shown as CountryUtil's country name for it.
     */
    public void loadInfo() {
        String toolbarTitle;
        if ("country".equals(mFolder.getDb_type())){
            toolbarTitle = CountryUtil.getCountryNameByCode(mFolder.getFolder_name());
        }else {
            toolbarTitle = mFolder.getFolder_name();
        }

        mGenresToolbar.setTitle(toolbarTitle);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // when the container is empty; otherwise the menu acts on the restored one.
        Fragment tagFragment = fm.findFragmentById(R.id.fragment_container);
        if (tagFragment == null) {
            // Rebuilds a PlaylistBean from the folder, reversing the field mapping done in
            // onCreate.
            PlaylistBean bean = new PlaylistBean();
            bean.setCreate_date(mFolder.getCreate_time());
            bean.setUpdate_date(mFolder.getUpdate_time());

            bean.setId(mFolder.getUnique_id());
            bean.setThumbnail(mFolder.getThumbnail());
            bean.setTitle(mFolder.getFolder_name());
            bean.setType(mFolder.getDb_type());
            bean.setType_id(mFolder.getDb_type_id());
            bean.setType_category(mFolder.getDb_type_category());

            bean.setPlaylistId(mFolder.getPlaylist_id());
            bean.setViews(mFolder.getViews());
            bean.setCount(mFolder.getVideo_count());

            // Only the original bean's songs are carried over, and only when there is at least
            // one; otherwise the new bean keeps its own list.
            if (mArgPlaylistBean != null && mArgPlaylistBean.getMusicBeanList().size() != 0){
                bean.setMusicBeanList(mArgPlaylistBean.getMusicBeanList());
            }

            mTopListFragment = TopListFragment.newInstance(bean);
            // commitAllowingStateLoss does not throw if state has already been saved, but then the
            // add can be lost if the activity is destroyed and restored.
            fm.beginTransaction().add(R.id.fragment_container, mTopListFragment).commitAllowingStateLoss();
        } else {
            mTopListFragment = (TopListFragment) tagFragment;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_save:
                if (mTopListFragment != null) {
                    // mFolder is replaced by what createUserFolder returns, so a later save passes
                    // that stored folder.
                    mFolder = DBHelper.createUserFolder(mFolder);
                    mTopListFragment.saveToMyMusic();
                }
                break;
            case R.id.menu_play_all:
                if (mTopListFragment != null) {
                    mTopListFragment.playAllMusicOrder();
                }
                break;
            case R.id.menu_shuffle:
                if (mTopListFragment != null) {
                    mTopListFragment.playAllMusicShuffle();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose item ids onOptionsItemSelected handles; returning true shows it.
        getMenuInflater().inflate(R.menu.play_choise, menu);
        return true;
    }
}
