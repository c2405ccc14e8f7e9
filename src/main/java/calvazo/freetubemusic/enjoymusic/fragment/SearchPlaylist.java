/*
 * Searches YouTube for playlists that match a query and shows them page by page in a list with a
 * loading footer. fetchData starts loadYOUTUBE, which requests the results page over OkHttp. The
 * HTML is parsed with Jsoup on the network callback thread, PlaylistBeans are appended to
 * mDataList, and initRecyclerView is posted to the UI thread. The first parsed page also fills
 * mPageMap with the "sp" tokens of its page buttons; after that, scrolling to the footer loads the
 * next page while page is at most the map's size. isLoading is cleared and page advanced only
 * after a successful response is handled on the UI thread.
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

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.TopListActivity;
import calvazo.freetubemusic.enjoymusic.adapter.LoadState;
import calvazo.freetubemusic.enjoymusic.adapter.LoadingAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.holder.LoadingHolder;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobInterstitialSingleton;
import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;
import calvazo.freetubemusic.enjoymusic.mopub.AdUtil;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.retrofit.YConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SearchPlaylist extends BaseFragment {

    Unbinder unbinder;
    /**
     * Null until the first result or failure is shown; initRecyclerView creates it once per view.
     */
    LoadingAdapter<PlaylistBean> mLoadingAdapter;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    /**
     * Query from the arguments; the first request lowercases it in place.
     */
    String mQueryKey;
    /**
     * Set to YConfig.NO_MORE_PAGE once the scroll listener finds no further page, which keeps the
     * footer in NO_RESULT when initRecyclerView runs again.
     */
    private String mCurrentPageToken = "";
    /**
     * Grows across pages and is handed to the adapter on each load; items are appended on the
     * OkHttp callback thread.
     */
    private List<PlaylistBean> mDataList = new ArrayList<>();
    /**
     * Number of the page the next request fetches; starts at 1 and goes up after each successful
     * load.
     */
    public int page = 1;

    private static final String ARG_QUERY_KEY = "ARG_QUERY_KEY";
    private static final String TAG = "SearchPlaylist";
    /**
     * Maps a page-button label to its "sp" token. It is filled only while empty, so only the first
     * successful response fills it; page n is looked up under the string of n.
     */
    Map<String, String> mPageMap = new HashMap<>();
    /**
     * True from the start of a request until its result is shown. It stays true after a failure,
     * so then only the footer's retry click starts another load.
     */
    private boolean isLoading;


    public SearchPlaylist() {
    }


    public static SearchPlaylist newInstance(String q) {
        SearchPlaylist fragment = new SearchPlaylist();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY_KEY, q);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read in onCreate, so mQueryKey is set before any view or request exists.
            mQueryKey = getArguments().getString(ARG_QUERY_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searc_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A recreated view starts the list again from page 1 with a new adapter, and fetches it
        // once visible; mPageMap keeps its values.
        mDataList.clear();
        mLoadingAdapter = null;
        page = 1;
        mCurrentPageToken = "";
        isDataInitiated = false;
        return view;
    }

    @Override
    public void fetchData() {
        loadAllResult();
    }

    public void loadAllResult() {
        isLoading = true;
        loadYOUTUBE();
    }

    private void loadYOUTUBE() {
        // The lowercased query is stored back, so later pages reuse it. Example: "Pop Hits" gives
        // a URL ending in "search_query=pop%20hits%2C+playlist".
        mQueryKey = mQueryKey.toLowerCase();
        String urlString = NetConfig.url("https://www.youtube.com/results?search_query=") +
                Uri.encode(mQueryKey) +
                "%2C+playlist";
        // Page 1 gets no token unless a button labelled "1" was parsed; for page 2 the token
        // stored under "2" is added as the sp parameter.
        if (mPageMap.containsKey("" + page)) {
            urlString = urlString + "&sp=" + mPageMap.get("" + page);
        }
        // A new client is built for each request.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(urlString)
                .build();
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network errors show a snackbar and switch the footer to FAILED.
                        loadingErrorPrompt(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Runs on OkHttp's callback thread, not on the UI thread.
                        if (response.isSuccessful()) {
                            Document document = Jsoup.parse(response.body().string());
                            Elements items = document.select(".yt-lockup.yt-lockup-tile.yt-lockup-playlist.vve-check.clearfix");
                            // Later responses keep the tokens taken from the first one.
                            if (mPageMap.size() == 0) {
                                // Page buttons: label -> "sp" token of that page
                                Elements pageTokens = document.select(".yt-uix-button.vve-check.yt-uix-sessionlink.yt-uix-button-default.yt-uix-button-size-default");
                                for (Element e : pageTokens) {
                                    String key = e.select(".yt-uix-button-content").text();
                                    String href = e.attr("href");
                                    // The token is whatever follows the last "=" in the button's
                                    // link, so a link ending "&sp=ABC" gives "ABC".
                                    String value = href.substring(href.lastIndexOf("=") + 1);
                                    mPageMap.put(key, value);
                                }
                            }
                            for (Element e : items) {
                                String playlistTitle = null;
                                try {
                                    playlistTitle = e.select(".yt-lockup-title > a[title]").attr("title");
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }

                                String description = null;
                                try {
                                    description = e.select(".yt-lockup-byline > a").text();
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }

                                String playlistId = null;
                                try {
                                    playlistId = e.select(".yt-lockup-title > a[title]").attr("href");
                                    // Only links with a list parameter are kept. The id is the
                                    // text after the last "&list=" (6 characters), so
                                    // "/watch?v=a&list=PLxyz" gives "PLxyz"; ids without "PL" are
                                    // skipped.
                                    if (playlistId.contains("&list=")) {
                                        playlistId = playlistId.substring(playlistId.lastIndexOf("&list=") + 6);
                                        if (!playlistId.contains("PL")) {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }

                                String count = null;
                                try {
                                    count = e.select(".formatted-video-count-label > b").text();
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }

                                String thumb = null;
                                try {
                                    thumb = e.select(".yt-thumb-simple > img").attr("src");
                                    // When src is a .gif or contains no "http", the image's
                                    // data-thumb attribute is used instead.
                                    if (thumb.endsWith(".gif") || !thumb.contains("http")) {
                                        thumb = e.select(".yt-thumb-simple > img").attr("data-thumb");
                                    }
                                    // Everything from "?sqp" on is dropped, so "x.jpg?sqp=abc"
                                    // becomes "x.jpg".
                                    if (thumb.contains("?sqp")) {
                                        thumb = thumb.substring(0, thumb.indexOf("?sqp"));
                                    }
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                // id and playlistId both get the parsed id; type marks the bean as
                                // coming from a playlist search.
                                PlaylistBean playlistBean = new PlaylistBean();
                                playlistBean.setId(playlistId);
                                playlistBean.setPlaylistId(playlistId);
                                playlistBean.setTitle(playlistTitle);
                                playlistBean.setThumbnail(thumb);
                                playlistBean.setCount(count);
                                playlistBean.setDescription(description);
                                playlistBean.setType("search_playlist");
                                mDataList.add(playlistBean);
                            }
                            // If the fragment is no longer attached, the parsed items stay in
                            // mDataList, but isLoading is not cleared and page is not advanced.
                            if (isAdded() && getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isLoading = false;
                                        initRecyclerView();
                                        // Incremented after initRecyclerView, so the scroll
                                        // listener's next comparison uses the following page
                                        // number.
                                        page++;
                                    }
                                });
                            }
                        } else {
                            // A non-2xx response closes the body and takes the same error path,
                            // with the HTTP code in the message.
                            response.close();
                            loadingErrorPrompt(new IOException("HTTP " + response.code()));
                        }
                    }
                });


    }

    /**
     * Runs on the UI thread after each load or failure.
     */
    private void initRecyclerView() {
        // The adapter and scroll listener are created once per view. Later loads only hand the
        // adapter the same, now longer, list.
        if (mLoadingAdapter == null) {
            mLoadingAdapter
                    = new LoadingAdapter<>(getContext(), mRvContent, new ItemListener<PlaylistBean>() {
                @Override
                public void onItemClick(PlaylistBean item) {
                    // Opens the playlist; AdUtil.getRandomBoolean(60) decides whether an
                    // interstitial is shown as well.
                    TopListActivity.actionStart(getContext(), item);
                    if (AdUtil.getRandomBoolean(60)) {
                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                    }
                }

                @Override
                public void onMoreItemClick(PlaylistBean item) {

                }

                @Override
                public void onFavoriteClick(boolean favorite, PlaylistBean item) {

                }

                @Override
                public void onLoadingClick(LoadState state) {
                    // Only a FAILED footer retries, and it switches to LOADING before the request
                    // so that it shows progress.
                    if (state == LoadState.FAILED) {
                        mLoadingAdapter.setLoadingState(LoadState.LOADING);
                        loadAllResult();
                    }
                }
            });
            mLoadingAdapter.setItemLayoutId(R.layout.playlist_item_playlist);
            mLoadingAdapter.setEnableAd(true, 0);
            mLoadingAdapter.setDataList(mDataList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // mRvContent is null once the view is unbound; in that case the adapter is built but
            // not attached.
            if (mRvContent != null) {
                mRvContent.setAdapter(mLoadingAdapter);
                mRvContent.setLayoutManager(linearLayoutManager);
                mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Relies on the layout manager being the LinearLayoutManager set just
                        // above.
                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        RecyclerView.ViewHolder viewHolder = mRvContent.findViewHolderForAdapterPosition(lastVisibleItemPosition);
                        // A visible footer means the user has reached the end of the list.
                        if (viewHolder instanceof LoadingHolder) {
                            if (!isLoading) {
                                // Example: with 3 entries in mPageMap, pages 2 and 3 are fetched
                                // on later scrolls; when page reaches 4 the footer switches to
                                // NO_RESULT instead.
                                if (page <= mPageMap.size()) {
                                    loadAllResult();
                                } else {
                                    mCurrentPageToken = YConfig.NO_MORE_PAGE;
                                    if (mLoadingAdapter != null && mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                                        mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } else {
            mLoadingAdapter.setDataList(mDataList);
        }
        // Once the search has run out of pages, the footer keeps NO_RESULT even when the data is
        // handed over again.
        if (YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
            if (mLoadingAdapter != null && mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
            }
        }
        if (mProgressBar != null) {
            // Hidden after the first result or failure.
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void loadingErrorPrompt(Throwable e) {
        // Nothing is shown when the fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Snackbar.make(mRvContent, R.string.network_failed, Snackbar.LENGTH_SHORT).show();
                        // The footer (built here if the first page failed) offers the retry.
                        initRecyclerView();
                        if (mLoadingAdapter != null) {
                            mLoadingAdapter.setLoadingState(LoadState.FAILED);
                        }
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        // Errors from these UI updates, such as a view that is gone after
                        // unbinding, are logged.
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

}
