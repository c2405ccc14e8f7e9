/*
 * Shows one channel's playlists as a paged list. onCreateView resets the list, builds a Retrofit
 * YService and requests the first page at once. reqPlaylistByChannel converts each response into
 * HomePlaylist items on an io thread and records the next page token there, then on the main
 * thread appends the items and calls initRecyclerView. initRecyclerView builds the adapter and a
 * scroll listener once; the listener asks for the next page when the loading footer shows and no
 * request is pending. Failures go to loadingErrorPrompt, which sets the footer to FAILED, and
 * tapping that footer retries through loadAllResult.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.TopListActivity;
import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;
import calvazo.freetubemusic.enjoymusic.adapter.LoadState;
import calvazo.freetubemusic.enjoymusic.adapter.LoadingAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.holder.LoadingHolder;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.home.HomePlaylist;
import calvazo.freetubemusic.enjoymusic.module.ChannelPlaylistModule;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.retrofit.YConfig;
import calvazo.freetubemusic.enjoymusic.retrofit.YService;
import calvazo.freetubemusic.enjoymusic.retrofit.YUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Create it through newInstance so the channel id is kept in the arguments bundle, where onCreate
 * reads it back.
 */
public class SearchResultForChannel extends Fragment {
    private static final String TAG = "SearchPlaylist";

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;

    YService mYService;
    LoadingAdapter<HomePlaylist> mLoadingAdapter;
    Unbinder unbinder;
    /**
     * Handle of the latest request only; each subscribe in reqPlaylistByChannel overwrites it, and
     * onDestroyView disposes it.
     */
    private Disposable mDisposable;
    /**
     * Set before each request and cleared only when a page arrives. After an error it stays set,
     * so the scroll listener asks for no further pages until the footer's retry loads again.
     */
    private boolean isLoading;
    /**
     * The empty string asks for the first page. After each response it holds the next page token,
     * or YConfig.NO_MORE_PAGE when none came back. It is written on the io thread in map and read
     * on the main thread by the scroll listener.
     */
    private String mCurrentPageToken = "";

    /**
     * All pages loaded so far, in order; the adapter is handed this same list on every refresh.
     */
    private List<HomePlaylist> mDataList = new ArrayList<>();

    String mChannelId;
    private static final String ARG_CHANNEL_ID = "ARG_CHANNEL_ID";

    /**
     * Rebuilt on every onCreateView together with mYService.
     */
    Retrofit retrofit;


    public static SearchResultForChannel newInstance(String channelId) {
        SearchResultForChannel fragmentSearchResult = new SearchResultForChannel();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL_ID, channelId);
        fragmentSearchResult.setArguments(args);
        return fragmentSearchResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mChannelId stays null and is passed on as is to the first request.
        if (getArguments() != null) {
            mChannelId = getArguments().getString(ARG_CHANNEL_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searc_result, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Each new view starts from an empty list, the first page and a new adapter before the
        // first request fills it.
        mDataList.clear();
        mCurrentPageToken = "";
        mLoadingAdapter = null;
        // The Gson converter decodes the JSON body and the RxJava2 adapter lets YService return an
        // Observable; the base URL passes through NetConfig.url first.
        retrofit = new Retrofit.Builder()
                .baseUrl(NetConfig.url("https://www.googleapis.com/youtube/v3/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mYService = retrofit.create(YService.class);
        // Unlike SearchVideo, the first page is requested as soon as the view exists.
        loadAllResult(mChannelId);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still in flight is dropped with the view; the next view loads again.
        mDisposable.dispose();
        unbinder.unbind();
    }


    /**
     * Shared entry point for the first page, for scroll paging and for the footer retry. It
     * requests whatever page mCurrentPageToken names: the first call sends "" for page one, and if
     * that reply carried the token "X", the next call sends "X".
     */
    public void loadAllResult(String channelId) {
        this.mChannelId = channelId;
        isLoading = true;
        reqPlaylistByChannel(channelId, mCurrentPageToken);
    }


    void reqPlaylistByChannel(String channelId, String token) {
        mYService.listChannelPlaylist("playlists", YConfig.getChannelPlaylistOptionMap(channelId, token))
                .subscribeOn(Schedulers.io())
                .map(new Function<ChannelPlaylistModule, List<HomePlaylist>>() {

                    @Override
                    public List<HomePlaylist> apply(@NonNull ChannelPlaylistModule module) throws Exception {
                        // The token is stored before the items reach the list, so by the time
                        // onNext clears isLoading the scroll listener already sees the token for
                        // the next page.
                        mCurrentPageToken = module.getNextPageToken();
                        // A missing nextPageToken means the last page was reached; the
                        // NO_MORE_PAGE marker makes the scroll listener show NO_RESULT instead of
                        // requesting again.
                        if (mCurrentPageToken == null) {
                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                        }
                        return YUtils.convertToHomePlaylist(module);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HomePlaylist>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull List<HomePlaylist> homePlaylists) {
                        // Items are appended before isLoading is cleared and the adapter is
                        // refreshed, so the footer never triggers a request against a list that
                        // has not grown yet.
                        mDataList.addAll(homePlaylists);
                        isLoading = false;
                        initRecyclerView();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Already on the main thread because of observeOn, so the runOnUiThread
                        // inside loadingErrorPrompt runs its work at once.
                        loadingErrorPrompt(e);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete: ");
                    }
                });
    }



    /**
     * The first call builds the adapter, its click handling and the scroll listener. Later calls
     * only hand the grown mDataList to the existing adapter, so the listener is added only once
     * per adapter.
     */
    private void initRecyclerView() {
        if (mLoadingAdapter == null) {
            mLoadingAdapter = new LoadingAdapter<HomePlaylist>(getContext(), mRvContent, new ItemListener<HomePlaylist>() {
                @Override
                public void onItemClick(HomePlaylist data) {
                    // Opened like a searched playlist: TopListActivity lists it by its id.
                    PlaylistBean bean = new PlaylistBean();
                    bean.setId(data.getPlaylistId());
                    bean.setPlaylistId(data.getPlaylistId());
                    bean.setTitle(data.getTitle());
                    bean.setThumbnail(data.getThumbnail());
                    bean.setType("search_playlist");
                    TopListActivity.actionStart(getContext(), bean);
                }

                @Override
                public void onLoadingClick(LoadState state) {
                    // Only a FAILED footer reacts. Its state is switched to LOADING before the
                    // same page token is requested again.
                    if (state == LoadState.FAILED) {
                        mLoadingAdapter.setLoadingState(LoadState.LOADING);
                        loadAllResult(mChannelId);
                    }
                }

                @Override
                public void onFavoriteClick(boolean isFav, HomePlaylist data) {

                }

                @Override
                public void onMoreItemClick(HomePlaylist data) {

                }
            });
            mLoadingAdapter.setItemLayoutId(R.layout.playlist_item_playlist);
            mLoadingAdapter.setDataList(mDataList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            if (mRvContent != null) {
                mRvContent.setAdapter(mLoadingAdapter);
                mRvContent.setLayoutManager(layoutManager);
                mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // The cast holds because the only layout manager set on mRvContent is the
                        // LinearLayoutManager above.
                        LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastPosition = linearManager.findLastVisibleItemPosition();
                        // the loading footer became visible: fetch the next page if any
                        if (mRvContent.findViewHolderForAdapterPosition(lastPosition) instanceof LoadingHolder) {
                            // Scroll callbacks keep firing while a request is pending; isLoading
                            // keeps them from sending duplicate requests for the same token.
                            if (!isLoading) {
                                if (!YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
                                    loadAllResult(mChannelId);
                                } else {
                                    // Repeated on every scroll that shows the footer once the
                                    // pages are exhausted.
                                    mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            if (mLoadingAdapter != null) {
                mLoadingAdapter.setDataList(mDataList);
            }
        }
        // The spinner only covers the first load; any arrival of data hides it.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the fragment has no activity; otherwise it shows a short network-failure
     * Snackbar on the UI thread and marks the footer FAILED.
     */
    private void loadingErrorPrompt(Throwable e) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An exception thrown by any of these UI calls is printed rather than thrown.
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
