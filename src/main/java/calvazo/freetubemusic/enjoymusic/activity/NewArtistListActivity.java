/*
 * Shows an artist's top tracks in a list. onCreate reads the ArtistBean passed by actionStart,
 * then loadData either parses a cached JSON copy from SuperSp or calls requestArtist, which posts
 * a browse query over OkHttp and hands the reply to TopChartsUtil. Network callbacks run off the
 * main thread and post back to initView or error through runOnUiThread. mMusicBeanList is shared
 * by the loader, the adapter's click handlers and the menu actions, which clear the player queue,
 * fill it from that list and start YTService. Pull-to-refresh refetches only when the last network
 * request began more than 30 minutes earlier.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.LoadState;
import calvazo.freetubemusic.enjoymusic.adapter.NewTopListAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobConfig;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobInterstitialSingleton;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobNativeBanner;
import calvazo.freetubemusic.enjoymusic.admediation.AmListener;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.dialog.BottomMoreDialog;
import calvazo.freetubemusic.enjoymusic.download.DownloadUtil;
import calvazo.freetubemusic.enjoymusic.module.ArtistBean;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.mopub.AdUtil;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.player.QueueLab;
import calvazo.freetubemusic.enjoymusic.player.YTService;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.util.TopChartsUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NewArtistListActivity extends BaseActivity {
    private static final String TAG = "NewArtistListActivity";

    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.ad_container)
    LinearLayout mAdContainer;
    @BindView(R.id.error)
    TextView error;

    /**
     * Set from the "artist" extra in onCreate; its id keys the cache lookup, the request and the
     * saved folder, and its title feeds the toolbar and the search action.
     */
    ArtistBean mArtistBean;

    /**
     * Puts the artist under the "artist" key, the same key onCreate reads back with
     * getParcelableExtra.
     */
    public static void actionStart(ArtistBean artistBean, Context packageContext) {
        Intent starter = new Intent(packageContext, NewArtistListActivity.class);
        starter.putExtra("artist", artistBean);
        packageContext.startActivity(starter);
    }


    /**
     * Holds the tracks on screen; loadData or requestArtist replace it whole, and the same
     * reference is handed to the adapter and the player queue.
     */
    List<MusicBean> mMusicBeanList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_artist);
        ButterKnife.bind(this);
        // Precondition: the launching Intent must carry an "artist" extra, or the getTitle call
        // below fails.
        mArtistBean = getIntent().getParcelableExtra("artist");
        mToolbar.setNavigationIcon(R.drawable.g1);
        mToolbar.setTitle(mArtistBean.getTitle() + " - Top 20");
        setSupportActionBar(mToolbar);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a load is flagged as running, the gesture is dropped and the spinner
                // stopped at once.
                if (isLoading) {
                    mSwipeLayout.setRefreshing(false);
                    return;
                }
                // The window is 30 * 60 * 1000 = 1,800,000 ms: a pull 10 minutes after the last
                // request only stops the spinner, while a pull 31 minutes after refetches.
                if ((System.currentTimeMillis() - mLastRefreshTime) > (30 * 60 * 1000)) {
                    // Makes loadData skip a cached copy and go to the network.
                    isForeRefresh = true;
                    loadData();
                } else {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        });
        loadData();

        // The native ad is requested only when SuperSp.isFromFacebook returns true for this app
        // context.
        if (SuperSp.isFromFacebook(getApplicationContext())) {
            loadAd();
        }
    }

    private void loadAd() {
        // Every listener callback is empty, so ad success, failure or clicks change nothing on
        // this screen.
        new AdmobNativeBanner().load(this, AdmobConfig.AD_NATIVE_SPLASH, mAdContainer, new AmListener() {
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
     * Shows the progress bar and hides the list before deciding the source. A cached entry whose
     * list is null or empty, or that fails to parse, falls back to the network.
     */
    private void loadData() {
        mProgressbar.setVisibility(View.VISIBLE);
        mRvContent.setVisibility(View.GONE);
        // The cache is looked up by artist id; a missing entry goes straight to the network.
        if (SuperSp.getArtistCache(mArtistBean.getId()) != null) {
            if (isForeRefresh) {
                // The flag is cleared only on this cached branch, so one pull bypasses the cache
                // exactly once.
                isForeRefresh = false;
                requestArtist("", mArtistBean);
            } else {
                try {
                    Gson gson = new GsonBuilder().disableHtmlEscaping()
                            .create();
                    // The whole cached ArtistBean is deserialised, but only its music list is
                    // kept.
                    ArtistBean artistOldBean = gson.fromJson(SuperSp.getArtistCache(mArtistBean.getId()), new TypeToken<ArtistBean>() {
                    }.getType());
                    mMusicBeanList = artistOldBean.getMusicList();
                    if (mMusicBeanList != null && mMusicBeanList.size() != 0) {
                        initView();
                    } else {
                        requestArtist("", mArtistBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestArtist("", mArtistBean);
                }

            }
        } else {
            requestArtist("", mArtistBean);
        }

    }

    /**
     * Start time of the latest network request; it stays 0 when data came from the cache, so the
     * first pull after a cached load always refetches.
     */
    private long mLastRefreshTime;

    /**
     * country_code is passed on to TopChartsUtil.parseArtistData; every call in this class passes
     * an empty string.
     */
    private void requestArtist(String country_code, ArtistBean artistBean) {
        // Stamped before the request is sent, so a request that later fails also restarts the
        // 30-minute refresh window.
        mLastRefreshTime = System.currentTimeMillis();
        String id = artistBean.getId();

        // The id is embedded in both the query string and the Referer path, so slashes are
        // percent-encoded: for example "a/b" becomes "a%2Fb".
        id = id.replace("/", "%2F");
        String jsonBody = "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"zh-cn\",\"gl\":\"SG\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_insights_artist\",\"query\":\"perspective=ARTIST&entity_params_entity=ARTIST&entity_params_id=" + id + "\"}";

        String referer = "https://charts.youtube.com/artist/" + id;

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonBody);
        Headers headers = new Headers.Builder()
                .add("Host", "charts.youtube.com")
                .add("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:69.0) Gecko/20100101 Firefox/69.0")
                .add("Referer", referer)
                .add("Content-Type", "application/json")
                .add("Cookie", "GPS=1; VISITOR_INFO1_LIVE=YOUR_VISITOR_ID; YSC=YOUR_YSC; PREF=f1=50000000; _ga=YOUR_GA_ID; _gid=YOUR_GID; _gat=1")
                .build();

        Request request = new Request.Builder()
                .url(NetConfig.url("https://charts.youtube.com/youtubei/v1/browse?alt=json&key=YOUR_API_KEY"))
                .method("POST", body)
                .headers(headers)
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, which is why every view update is
        // posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        error();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read outside the try and the HTTP status is not checked; only an
                // exception thrown by parseArtistData is shown through error().
                final String result = response.body().string();
                try {
                    // The list is assigned on the worker thread before initView is posted, so
                    // initView sees the new list.
                    mMusicBeanList = TopChartsUtil.parseArtistData(country_code, result, artistBean,getApplicationContext());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            error();
                        }
                    });
                }
            }
        });
    }


    /**
     * Shows the error text and hides the progress bar and the refresh spinner.
     */
    private void error() {
        error.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * isForeRefresh is set by pull-to-refresh and consumed by loadData; isLoading is read by the
     * refresh listener to drop gestures.
     */
    private boolean isForeRefresh;
    private boolean isLoading;

    /**
     * Builds a fresh layout manager and adapter on each call, so a refresh replaces the whole list
     * rather than updating the existing adapter.
     */
    private void initView() {
        mProgressbar.setVisibility(View.GONE);
        mRvContent.setVisibility(View.VISIBLE);
        mSwipeLayout.setRefreshing(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvContent.setLayoutManager(layoutManager);
        NewTopListAdapter adapter = new NewTopListAdapter(this, mMusicBeanList, 0, new ItemListener<MusicBean>() {
            @Override
            public void onItemClick(MusicBean musicBean) {
                // An interstitial is shown first only when AdUtil.getRandomBoolean(60) returns
                // true; playback starts either way.
                if (AdUtil.getRandomBoolean(60)) {
                    AdmobInterstitialSingleton.getInstance(NewArtistListActivity.this).showInterstitial();
                }
                // Clearing first leaves the queue holding exactly this list, with playback
                // starting at the tapped track.
                QueueLab.getQueueLab().clearQueues();
                QueueLab.getQueueLab().addMusicListToQueue(mMusicBeanList, musicBean);
                YTService.start(NewArtistListActivity.this, musicBean);
            }

            @Override
            public void onFavoriteClick(boolean isChecked, MusicBean musicBean) {
                // When downloads are enabled, the favourite toggle starts a download instead and
                // the favourites table is left unchanged.
                if (SuperSp.isDownloadEnable(NewArtistListActivity.this)) {
                    DownloadUtil.startDownload(NewArtistListActivity.this, musicBean);
                    return;
                }
                if (isChecked) {
                    DBHelper.saveToFavorite(musicBean);
                } else {
                    DBHelper.deleteFromFavorite(musicBean);
                }
            }

            @Override
            public void onMoreItemClick(MusicBean musicBean) {
                BottomMoreDialog.newInstance(musicBean, false).show(getSupportFragmentManager(), "dialog");
            }

            @Override
            public void onLoadingClick(LoadState loadState) {

            }
        });
        mRvContent.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_play_all:
                // An empty or null list does nothing but still consumes the menu event.
                if (mMusicBeanList != null && mMusicBeanList.size() > 0) {
                    QueueLab.getQueueLab().clearQueues();
                    // tempList is the same object as mMusicBeanList, not a copy.
                    List<MusicBean> tempList = mMusicBeanList;
                    QueueLab.getQueueLab().addMusicListToQueue(tempList, tempList.get(0));
                    YTService.start(this, tempList.get(0));
                }
                return true;
            case R.id.menu_shuffle:
                if (mMusicBeanList != null && mMusicBeanList.size() > 0) {
                    QueueLab.getQueueLab().clearQueues();
                    List<MusicBean> tempList = mMusicBeanList;
                    // Shuffling reorders mMusicBeanList itself, so the queue, later item clicks
                    // and later play-all all see the shuffled order.
                    Collections.shuffle(tempList);
                    QueueLab.getQueueLab().addMusicListToQueue(tempList, tempList.get(0));
                    YTService.start(this, tempList.get(0));
                }
                return true;
            case R.id.menu_search:
                SearchActivity.actionStart(NewArtistListActivity.this, mArtistBean.getTitle());
                return true;
            case R.id.menu_save:
                // Saves the artist as a user folder keyed by the artist id, with db_type "artist"
                // marking what the folder refers to.
                Folder folder = new Folder();
                folder.setFolder_type("FOLDER_TYPE_YOUTUBE");
                folder.setFolder_name(mArtistBean.getTitle());
                folder.setThumbnail(mArtistBean.getThumbnail());
                folder.setUnique_id(mArtistBean.getId());
                folder.setDb_type("artist");
                DBHelper.createUserFolder(folder);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.artist_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
}
