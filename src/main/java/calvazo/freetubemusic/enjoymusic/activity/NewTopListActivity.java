/*
 * Shows one chart list, chosen by the "type" extra: top songs, top music videos, trending videos
 * or top artists. From it the user can play, shuffle, download, favorite or open entries. The
 * chart comes from the shared TopCountry in DataModule. initView renders it, and when it is absent
 * loadErrorView tries the JSON cached in SuperSp; failing that, reqCountry posts a browse request
 * to the charts service and hands the reply to TopChartsUtil, whose success callback calls
 * initView again. The item listener and the shuffle and play-all menu items all read
 * mMusicBeanList, and each replaces the playback queue in QueueLab and starts YTService.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import calvazo.freetubemusic.enjoymusic.adapter.ArtistAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.LoadState;
import calvazo.freetubemusic.enjoymusic.adapter.NewTopListAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.listener.DataListener;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ListItemListener;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobConfig;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobInterstitialSingleton;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobNativeBanner;
import calvazo.freetubemusic.enjoymusic.admediation.AmListener;
import calvazo.freetubemusic.enjoymusic.data.DataModule;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.dialog.BottomMoreDialog;
import calvazo.freetubemusic.enjoymusic.download.DownloadUtil;
import calvazo.freetubemusic.enjoymusic.module.ArtistBean;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.module.TopCountry;
import calvazo.freetubemusic.enjoymusic.mopub.AdUtil;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.player.QueueLab;
import calvazo.freetubemusic.enjoymusic.player.YTService;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.util.CountryUtil;
import calvazo.freetubemusic.enjoymusic.util.TopChartsUtil;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NewTopListActivity extends BaseActivity {
    private static final String TAG = "NewTopListActivity";
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Full chart list, shown and queued from its first entry.
     */
    List<MusicBean> mMusicBeanList;

    /**
     * Filled only for the artist_list type; mMusicBeanList then stays null, and the shuffle and
     * play-all items are hidden for that type.
     */
    List<ArtistBean> mArtistList;
    @BindView(R.id.ad_container)
    LinearLayout mAdContainer;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.network_error_ll)
    LinearLayout mErrorView;
    @BindView(R.id.btn_retry)
    Button mRetry;

    /**
     * A click rebuilds the queue from the displayed entries, with the clicked song as
     * the start, then begins playback.
     */
    private ItemListener<MusicBean> mMusicItemListener = new ItemListener<MusicBean>() {
        @Override
        public void onItemClick(MusicBean bean) {
            // Whether an interstitial appears is left to AdUtil.getRandomBoolean(60); playback
            // below goes ahead either way.
            if(AdUtil.getRandomBoolean(60)) {
                AdmobInterstitialSingleton.getInstance(NewTopListActivity.this).showInterstitial();
            }

            // Clearing first makes the queue hold only this chart, added by addMusicListToQueue
            // with the clicked bean passed as the one YTService starts.
            QueueLab.getQueueLab().clearQueues();
            QueueLab.getQueueLab().addMusicListToQueue(mMusicBeanList, bean);
            YTService.start(NewTopListActivity.this, bean);
        }

        @Override
        public void onFavoriteClick(boolean isFavorite, MusicBean bean) {
            // With downloads enabled the button starts a download instead of toggling the
            // favorite, and isFavorite is ignored on that path.
            if (SuperSp.isDownloadEnable(NewTopListActivity.this)) {
                DownloadUtil.startDownload(NewTopListActivity.this, bean);
            } else {
                if (isFavorite) {
                    DBHelper.saveToFavorite(bean);
                } else {
                    DBHelper.deleteFromFavorite(bean);
                }
            }
        }

        @Override
        public void onMoreItemClick(MusicBean bean) {
            BottomMoreDialog.newInstance(bean, false).show(getSupportFragmentManager(), "dialog");
        }

        @Override
        public void onLoadingClick(LoadState state) {

        }
    };


    /**
     * type should be one of top_songs_list, top_mv_list, trending_mv_list or artist_list; any
     * other value gives an empty title and no adapter.
     */
    public static void actionStart(String type, Context context) {
        Intent intent = new Intent(context, NewTopListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");

        // Artist lists use their own layout, but both layouts must contain all six bound views,
        // because ButterKnife.bind fails on any that is missing.
        if ("artist_list".equals(type)) {
            setContentView(R.layout.activity_art_list);
        } else {
           setContentView(R.layout.activity_top_list);
        }

        // Each type is tested by its own if statement, so an unknown type keeps this empty title.
        String title = "";

        if ("top_songs_list".equals(type)) {
            title = getString(R.string.top_songs);
        }
        if ("top_mv_list".equals(type)) {
            title = getString(R.string.top_music_video);
        }
        if ("trending_mv_list".equals(type)) {
            title = getString(R.string.top_trending);
        }
        if ("artist_list".equals(type)) {
            title = getString(R.string.top_artist);
        }
        // Binding has to follow setContentView, because the views are looked up in the layout
        // inflated there.
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.drawable.g1);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        // Retry goes straight to the network and skips the cache check in loadErrorView.
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reqCountry();
            }
        });

        initView();

        // The native banner is requested only when SuperSp.isFromFacebook returns true.
        if (SuperSp.isFromFacebook(getApplicationContext())) {
            loadAd();
        }
    }

    /**
     * An artist row opens that artist's own list screen; the interstitial, when chosen, is
     * requested after that start call.
     */
    private ListItemListener mArtistListener = new ListItemListener() {
        @Override
        public void onClick(ArtistBean bean) {
            NewArtistListActivity.actionStart(bean, NewTopListActivity.this);
            if(AdUtil.getRandomBoolean(60)) {
                AdmobInterstitialSingleton.getInstance(NewTopListActivity.this).showInterstitial();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_shuffle:
                // The guard covers a list that is still null before the chart loads and an empty
                // chart, where get(0) would throw.
                if(mMusicBeanList!=null&&mMusicBeanList.size()>0) {
                    QueueLab.getQueueLab().clearQueues();
                    // A copy is shuffled, so the chart keeps its order.
                    List<MusicBean> list = new ArrayList<>(mMusicBeanList);
                    Collections.shuffle(list);
                    QueueLab.getQueueLab().addMusicListToQueue(list, list.get(0));
                    YTService.start(NewTopListActivity.this, list.get(0));
                }
                break;
            case R.id.menu_play_all:
                if(mMusicBeanList!=null&&mMusicBeanList.size()>0){
                    QueueLab.getQueueLab().clearQueues();
                    // Unlike shuffle, the shared list itself is passed, so playback starts at the
                    // chart's first entry and follows chart order.
                    List<MusicBean> list = mMusicBeanList;
                    QueueLab.getQueueLab().addMusicListToQueue(list, list.get(0));
                    YTService.start(NewTopListActivity.this, list.get(0));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);
        MenuItem shuffleItem = menu.findItem(R.id.menu_shuffle);
        MenuItem playAllItem = menu.findItem(R.id.menu_play_all);
        String type = getIntent().getStringExtra("type");
        // The artist list has no songs to queue, so both play actions are hidden for it.
        if ("artist_list".equals(type)) {
            shuffleItem.setVisible(false);
            playAllItem.setVisible(false);
        }
        return true;
    }

    private void loadAd() {
        // Every AmListener callback is empty, so the banner's outcome has no other effect on this
        // screen.
        new AdmobNativeBanner().load(this, AdmobConfig.AD_NATIVE_SPLASH, mAdContainer, new AmListener() {
            @Override
            public void failed() {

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

            @Override
            public void success() {

            }

        });
    }


    /**
     * If DataModule holds no TopCountry, or the user changed the country since it was loaded, this
     * switches to the error path instead. That path can call back here once data arrives.
     */
    private void initView() {

        if(SuperSp.isUserCountryChange()) {
            // A country picked in the settings drops the earlier one's chart, so this one's loads.
            DataModule.setTopCountry(null);
            SuperSp.setUserCountryChange(false);
        }
        // On a first visit with no chart loaded, this returns at once. loadErrorView may then fill
        // DataModule and call initView again, and that second pass renders the list.
        if(DataModule.getTopCountry()==null) {
            loadErrorView();
            return;
        }

        // The list is shown and the error view and spinner are hidden, undoing what loadErrorView
        // and reqCountry set.
        mRvContent.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        String type = getIntent().getStringExtra("type");

        // Stays null for an unknown type, which leaves the RecyclerView with no items.
        RecyclerView.Adapter adapter = null;

        if ("top_songs_list".equals(type)) {
            // The reference held by TopCountry is used directly, so the adapter, the queue calls
            // and the shuffle copy all start from the same list object.
            mMusicBeanList = DataModule.getTopCountry().getTop_songs_list();
            adapter = new NewTopListAdapter(this, mMusicBeanList, 0, mMusicItemListener);
        }
        if ("top_mv_list".equals(type)) {
            mMusicBeanList = DataModule.getTopCountry().getTop_mv_list();
            adapter = new NewTopListAdapter(this, mMusicBeanList, 0, mMusicItemListener);
        }
        if ("trending_mv_list".equals(type)) {
            mMusicBeanList = DataModule.getTopCountry().getTrending_mv_list();
            adapter =  new NewTopListAdapter(this, mMusicBeanList, 0, mMusicItemListener);
        }
        if ("artist_list".equals(type)) {
            mArtistList = DataModule.getTopCountry().getArtist_list();
            adapter = new ArtistAdapter(this, mArtistList, 0, mArtistListener);
        }
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(llm);
        mRvContent.setAdapter(adapter);
    }

    private void loadErrorView(){
        // The spinner appears along with the error view at first; reqCountry hides the error view
        // again before it sends its request.
        mRvContent.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The cache is used only when it was saved for the country now selected. For example, a
        // cache saved under "us" while the country code is now "de" goes to the network instead.
        if(SuperSp.getTopCache()!=null&&SuperSp.getCacheCode().equals(SuperSp.getCountryCode())) {
            try {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                TopCountry topCountry = gson.fromJson(SuperSp.getTopCache(), new TypeToken<TopCountry>(){}.getType());
                // Only a cache holding at least one top song is put into DataModule before the
                // redraw; otherwise the chart is requested from the network.
                if(topCountry!=null&&topCountry.getTop_songs_list()!=null&&topCountry.getTop_songs_list().size()>0){
                    DataModule.setTopCountry(topCountry);
                    initView();
                }else {
                    reqCountry();
                }
            }catch (Exception e) {
                reqCountry();
            }
        }else {
            reqCountry();
        }
    }

    private void reqCountry() {
        mErrorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String localCode =   SuperSp.getCountryCode();
        // The stored code is lower-cased before CountryUtil maps it; the mapped code builds both
        // the Referer and the chart id in the request body.
        final String countryCode =  CountryUtil.getCountryCode(localCode.toLowerCase());
        String referer = "https://charts.youtube.com/"+countryCode;

        String jsonBody = "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"en-us\",\"gl\":\"US\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_charts_home\",\"query\":\"chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly%3A0%3A0%3A" + countryCode + "\"}";
        String globalJsonBody= "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"en-us\",\"gl\":\"US\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_charts_home\",\"query\":\"chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly%3A0%3A0\"}";
        // For the value "global", the body leaves the country part out of chart_params_id.
        if("global".equals(countryCode)) {
            jsonBody = globalJsonBody;
        }

        MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonBody);
        // The Host, Referer and Content-Type headers name the chart page for the selected country.
        Headers.Builder builder = new Headers.Builder();
        builder.add("Host", "charts.youtube.com");
        builder.add("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:69.0) Gecko/20100101 Firefox/69.0");

        builder.add("Referer", referer);
        builder.add("Content-Type", "application/json");
        builder.add("Cookie", "GPS=1; YSC=YOUR_YSC_COOKIE; PREF=f1=50000000; VISITOR_INFO1_LIVE=YOUR_VISITOR_ID; _ga=YOUR_GA_ID; _gid=YOUR_GID; _gat=1");

        // A new client is built for each request. enqueue runs the call off the main thread, so
        // both callbacks switch to the UI thread before they touch any view.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(new Request.Builder().url(NetConfig.url("https://charts.youtube.com/youtubei/v1/browse?alt=json&key=YOUR_API_KEY")).method("POST", requestBody).headers(builder.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure leaves DataModule empty, hides the spinner and shows the retry
                // view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        mErrorView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on OkHttp's thread; if the activity is already finishing, the
                // data is then dropped without touching its views.
                final String data = response.body().string();
                if(isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The parser receives the mapped country code and this activity; its
                        // success callback calls initView, which reads the chart back from
                        // DataModule.
                        TopChartsUtil.parseTopChartsData(data, countryCode, NewTopListActivity.this, new DataListener() {
                            @Override
                            public void success(List<ArtistBean> data) {
                                initView();

                            }
                        });
                        // A reply without a chart calls no success, so the retry shows as on a
                        // failure.
                        if (DataModule.getTopCountry() == null) {
                            progressBar.setVisibility(View.GONE);
                            mErrorView.setVisibility(View.VISIBLE);
                        }
                    }
                });


            }
        });
    }
}
