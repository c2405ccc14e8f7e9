/*
 * Lists video search results by fetching the HTML search results page and parsing it with Jsoup.
 * Loading begins when fetchData calls loadAllResult. loadYOUTUBE sends an asynchronous OkHttp
 * request, builds MusicBean items from the page's video tiles and appends them to mDataList on the
 * OkHttp thread. It then posts to the UI thread to clear isLoading, refresh the adapter and
 * advance page. The first page's pagination buttons fill mPageMap, and the scroll listener keeps
 * requesting pages while page is within that map's size. Failures mark the footer FAILED, and
 * tapping it retries the same page.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.LoadState;
import calvazo.freetubemusic.enjoymusic.adapter.LoadingAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.holder.LoadingHolder;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobInterstitialSingleton;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.dialog.BottomMoreDialog;
import calvazo.freetubemusic.enjoymusic.download.DownloadUtil;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.mopub.AdUtil;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.player.QueueLab;
import calvazo.freetubemusic.enjoymusic.player.YTService;
import calvazo.freetubemusic.enjoymusic.retrofit.YConfig;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.retrofit.YUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Create it through newInstance; the query is kept in the arguments bundle and read back in
 * onCreate.
 */
public class SearchVideo extends BaseFragment {
    private static final String TAG = "SearchVideo";
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    LoadingAdapter<MusicBean> mLoadingAdapter;
    Unbinder unbinder;
    /**
     * Set before each request and cleared only after a parsed page is shown. A failure leaves it
     * set, so scrolling requests nothing more until the footer retry runs.
     */
    private boolean isLoading;
    /**
     * Only serves as an end marker here: it becomes YConfig.NO_MORE_PAGE when page passes the
     * collected links, and initRecyclerView then keeps the footer at NO_RESULT.
     */
    private String mCurrentPageToken = "";
    /**
     * Accumulates the results of all pages; a tapped item queues this whole list.
     */
    private List<MusicBean> mDataList = new ArrayList<>();

    String mQueryKey;
    private static final String ARG_QUERY_KEY = "ARG_QUERY_KEY";

    public static SearchVideo newInstance(String query) {
        SearchVideo fragmentSearchVideo = new SearchVideo();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY_KEY, query);
        fragmentSearchVideo.setArguments(args);
        return fragmentSearchVideo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQueryKey = getArguments().getString(ARG_QUERY_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searc_result, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Nothing is requested here; loading starts from fetchData. A recreated view starts the
        // list again from page 1 with a new adapter, and fetches it once visible.
        mDataList.clear();
        mLoadingAdapter = null;
        page = 1;
        mCurrentPageToken = "";
        isDataInitiated = false;

        return view;
    }

    /**
     * Number of the next page to fetch, starting at 1. It rises only after a fetched page has been
     * shown, so a failed page is requested again with the same number.
     */
    public int page = 1;
    // page label -> "sp" parameter of that result page
    Map<String, String> mPageMap = new HashMap<>();

    /**
     * Entry point for the first page, for scroll paging and for the retry; it marks a request as
     * pending before sending it.
     */
    public void loadAllResult() {
        isLoading = true;
        loadYOUTUBE();
    }

    private void loadYOUTUBE() {
        // The lowercased query is stored back, so later pages reuse it; it is encoded into the URL.
        mQueryKey = mQueryKey.toLowerCase();
        // When mPageMap has an entry for the current page number, its value is appended as the sp
        // parameter. With page 2 and an entry "2" → "T", the URL ends in the encoded query
        // followed by "&sp=T". Page 1 finds no entry, because the map is still empty then.
        String url = NetConfig.url("https://www.youtube.com/results?search_query=") + Uri.encode(mQueryKey);
        if (mPageMap.containsKey(page + "")) {
            url = url + "&sp=" + mPageMap.get(page + "");
        }

        Request.Builder req = new Request.Builder();
        req.url(url);

        // A new client is built for every request.
        OkHttpClient client = new OkHttpClient();
        client.newCall(req.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingErrorPrompt(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body, which also closes the response.
                    Document doc = Jsoup.parse(response.body().string());

                    Elements videoTiles = doc.select(".yt-lockup.yt-lockup-tile.yt-lockup-video.vve-check.clearfix");

                    // pagination links are collected once, from the first page
                    if (mPageMap.size() == 0) {
                        Elements pageButtons = doc.select(".yt-uix-button.vve-check.yt-uix-sessionlink.yt-uix-button-default.yt-uix-button-size-default");
                        for (Element pageButton : pageButtons) {
                            String key = pageButton.select(".yt-uix-button-content").text();
                            String link = pageButton.attr("href");
                            // The token is the text after the last "=" in the link; for example,
                            // an href ending "&sp=ABC" stores "ABC".
                            String pageToken = link.substring(link.lastIndexOf("=") + 1);
                            mPageMap.put(key, pageToken);
                        }
                    }

                    for (Element tile : videoTiles) {
                        // Each field starts as null, so when one extraction fails only that field
                        // is missing and the tile is still added.
                        String videoTitle = null;
                        String videoId = null;
                        String channelTitle = null;
                        String durationTime = null;
                        String videoViews = null;
                        String videoThumbnail = null;

                        try {
                            videoTitle = tile.select(".yt-lockup-title > a[title]").attr("title");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            videoId = tile.select(".yt-lockup-title > a[title]").attr("href");
                            // Tiles whose link is not a watch link are dropped; the continue
                            // inside the try moves on to the next tile.
                            if (!videoId.contains("/watch?v=")) {
                                continue;
                            }
                            // The id lies between the first "=" and "&list=":
                            // "/watch?v=abc&list=PL1" gives "abc". Without a list part,
                            // "/watch?v=abc" also gives "abc".
                            if (videoId.contains("&list=")) {
                                videoId = videoId.substring(videoId.indexOf("=") + 1, videoId.lastIndexOf("&list="));
                            } else {
                                videoId = videoId.substring(videoId.indexOf("=") + 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            channelTitle = tile.select(".yt-lockup-byline > a").text();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            durationTime = tile.select(".video-time").text();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            videoThumbnail = tile.select(".yt-thumb-simple > img").attr("src");
                            // A .gif src or one without "http" is replaced by the data-thumb
                            // attribute.
                            if (videoThumbnail.endsWith(".gif") || !videoThumbnail.contains("http")) {
                                videoThumbnail = tile.select(".yt-thumb-simple > img").attr("data-thumb");
                            }
                            // Everything from "?sqp" onward is cut off, leaving the bare image
                            // URL.
                            if (videoThumbnail.contains("?sqp")) {
                                videoThumbnail = videoThumbnail.substring(0, videoThumbnail.indexOf("?sqp"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The view count is the second meta item; get(1) throws when there are
                            // fewer than two items, leaving videoViews null.
                            videoViews = tile.select(".yt-lockup-meta-info > li").get(1).text();
                            try {
                                // Non-digits are stripped before formatting: "1,234 views" becomes
                                // "1234", then formatVideoViews(1234). If parsing fails, the raw
                                // text is kept.
                                String digits = Pattern.compile("[^0-9]").matcher(videoViews).replaceAll("").trim();
                                videoViews = YUtils.formatVideoViews(Long.parseLong(digits));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        MusicBean musicBean = new MusicBean();
                        musicBean.setVideoId(videoId);
                        musicBean.setTitle(videoTitle);
                        musicBean.setChannelTitle(channelTitle);
                        musicBean.setDuration(durationTime);
                        musicBean.setThumbnails(videoThumbnail);
                        musicBean.setViewCount(videoViews);

                        // Items are appended on the OkHttp thread, before the UI refresh is
                        // posted.
                        mDataList.add(musicBean);
                    }

                    // A detached fragment skips the update, so isLoading stays true and page does
                    // not advance.
                    if (isAdded() && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isLoading = false;
                                initRecyclerView();
                                // Advanced only after this page is shown, so the next scroll asks
                                // for the following page number.
                                page++;
                            }
                        });
                    }
                } else {
                    // Failed replies are closed here because their body is never read, then
                    // treated like a network failure.
                    response.close();
                    loadingErrorPrompt(new IOException("HTTP " + response.code()));
                }
            }
        });
    }


    /**
     * The first call builds the adapter, its click handling and the scroll listener. Later calls
     * only pass the grown list to the existing adapter. Each call ends by applying the
     * end-of-results state and hiding the spinner.
     */
    private void initRecyclerView() {
        if (mLoadingAdapter == null) {
            mLoadingAdapter = new LoadingAdapter<MusicBean>(getContext(), mRvContent, new ItemListener<MusicBean>() {
                @Override
                public void onItemClick(MusicBean data) {
                    // Whether an interstitial is shown first is left to AdUtil.getRandomBoolean.
                    if (AdUtil.getRandomBoolean(60)) {
                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                    }
                    // The whole result list is queued along with the tapped item before the player
                    // service starts it.
                    QueueLab.getQueueLab().addMusicListToQueue(mDataList, data);
                    YTService.start(getActivity(), data);
                }

                @Override
                public void onLoadingClick(LoadState state) {
                    // Tapping the failed footer requests the current page again and shows the
                    // loading state.
                    if (state != LoadState.FAILED) {
                        return;
                    }
                    loadAllResult();
                    mLoadingAdapter.setLoadingState(LoadState.LOADING);
                }

                @Override
                public void onFavoriteClick(boolean isFav, MusicBean data) {
                    // When downloads are enabled, the favorite button starts a download instead of
                    // changing favorites; otherwise isFav decides between saving and deleting.
                    if (SuperSp.isDownloadEnable(getActivity())) {
                        DownloadUtil.startDownload(getActivity(), data);
                    } else {
                        if (isFav) {
                            DBHelper.saveToFavorite(data);
                        } else {
                            DBHelper.deleteFromFavorite(data);
                        }
                    }
                }

                @Override
                public void onMoreItemClick(MusicBean data) {
                    BottomMoreDialog.newInstance(data, false).show(getChildFragmentManager(), "dialog");

                }
            });
            mLoadingAdapter.setItemLayoutId(R.layout.card_song_list_item);
            mLoadingAdapter.setEnableAd(true, 0);
            mLoadingAdapter.setDataList(mDataList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            if (mRvContent != null) {
                mRvContent.setAdapter(mLoadingAdapter);
                mRvContent.setLayoutManager(layoutManager);
                mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // The cast holds because only a LinearLayoutManager is set on mRvContent
                        // above.
                        LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastPosition = linearManager.findLastVisibleItemPosition();
                        // the loading footer became visible: fetch the next page if any
                        if (mRvContent.findViewHolderForAdapterPosition(lastPosition) instanceof LoadingHolder) {
                            if (!isLoading) {
                                // Example: with three numbered links collected and page at 2 after
                                // the first load, pages 2 and 3 are requested; at page 4 the
                                // footer switches to NO_RESULT. With no links collected, the first
                                // scroll to the footer ends the list.
                                if (page <= mPageMap.size()) {
                                    loadAllResult();
                                } else {
                                    // Recording the end lets later initRecyclerView calls keep the
                                    // NO_RESULT state.
                                    mCurrentPageToken = YConfig.NO_MORE_PAGE;
                                    // The state check avoids resetting the footer on every scroll
                                    // event once the end is reached.
                                    if (mLoadingAdapter != null && mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                                        mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } else
            mLoadingAdapter.setDataList(mDataList);

        // Applies the end state to a rebuilt or refreshed adapter after the last page is known.
        if (YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
            if (mLoadingAdapter != null && mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
            }
        }
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }


    /**
     * Called from onFailure (or for a non-2xx reply) on an OkHttp thread, so the UI work is posted.
     * The footer, built here if the first page failed, shows FAILED; its retry click calls
     * loadAllResult again.
     */
    private void loadingErrorPrompt(Throwable e) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Snackbar.make(mRvContent, R.string.network_failed, Snackbar.LENGTH_SHORT).show();
                        initRecyclerView();
                        if (mLoadingAdapter != null)
                            mLoadingAdapter.setLoadingState(LoadState.FAILED);
                        if (mProgressBar != null)
                            mProgressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Starts the first page; this fragment requests nothing until the hook is called.
     */
    @Override
    public void fetchData() {
        loadAllResult();
    }
}
