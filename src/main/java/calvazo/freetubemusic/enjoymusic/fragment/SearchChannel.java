/*
 * Shows paged channel search results for one query in a list, with a loading footer under the
 * rows. Each page comes from a Retrofit search call made on an IO thread, and its rows are
 * appended on the main thread. The page token returned with each page picks the next request, and
 * a sentinel marks that there are no more pages. Scrolling onto the footer requests the next page,
 * and a failed request turns the footer into a retry button. fetchData starts the first load, and
 * cleanLastData resets the rows and token before a new query.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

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

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.ChannelActivity;
import calvazo.freetubemusic.enjoymusic.adapter.LoadState;
import calvazo.freetubemusic.enjoymusic.adapter.LoadingAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.holder.LoadingHolder;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.home.HomeChannel;
import calvazo.freetubemusic.enjoymusic.module.SearchChannelModule;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.retrofit.YConfig;
import calvazo.freetubemusic.enjoymusic.retrofit.YService;
import calvazo.freetubemusic.enjoymusic.retrofit.YUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchChannel extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the query and onCreate reads it back.
     */
    private static final String ARG_QUERY_KEY = "ARG_QUERY_KEY";
    private static final String TAG = "SearchChannel";


    /**
     * Rebuilt in every onCreateView, so reqSearchChannel must only run after a view has been
     * created, or mYService is still null.
     */
    Retrofit retrofit;
    YService mYService;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    /**
     * True from the moment a page is requested until a page arrives, and the scroll listener
     * starts no request while it is set. An error leaves it true, so after a failure only the
     * footer's retry loads again.
     */
    private boolean isLoading;
    Unbinder unbinder;

    String mQueryKey;
    /**
     * "" asks for the first page. After each answer it holds the server's nextPageToken, or
     * YConfig.NO_MORE_PAGE once the server sends none.
     */
    private String mCurrentPageToken = "";
    /**
     * Shared with the adapter through setDataList, so appending here and notifying the adapter is
     * enough to show new rows.
     */
    private List<HomeChannel> mDataList = new ArrayList<>();
    /**
     * Created lazily by initRecyclerView on the first page or the first error. It is nulled in
     * onCreateView so that a new view gets an adapter attached to its own RecyclerView.
     */
    private LoadingAdapter<HomeChannel> mLoadingAdapter;
    /**
     * Subscription of the latest request, kept only so that cleanLastData can dispose it.
     */
    private Disposable mDisposable;

    public SearchChannel() {
    }

    /**
     * The query travels in the arguments Bundle, which lets a re-created fragment read it again in
     * onCreate.
     */
    public static SearchChannel newInstance(String queryKey) {
        SearchChannel searchChannel = new SearchChannel();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_QUERY_KEY, queryKey);
        searchChannel.setArguments(bundle);
        return searchChannel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mQueryKey stays null until loadAllResult sets it.
            mQueryKey = getArguments().getString(ARG_QUERY_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searc_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The fragment instance can outlive its view, so the rows, page token, adapter and request
        // of an earlier view are dropped here, and the new view loads from the first page again.
        cleanLastData();
        mLoadingAdapter = null;
        isDataInitiated = false;

        // The base URL passes through NetConfig.url before Retrofit uses it, so every request
        // built from mYService is relative to that result.
        retrofit = new Retrofit.Builder().baseUrl(NetConfig.url("https://www.googleapis.com/youtube/v3/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mYService = retrofit.create(YService.class);
        return view;
    }

    /**
     * Call this before loading a new query. Resetting the token to "" makes the next request start
     * again from the first page; a request still in flight is dropped so it can't move the token.
     */
    public void cleanLastData() {
        if (mDataList != null) {
            mDataList.clear();
        }
        if (mLoadingAdapter != null) {
            mLoadingAdapter.notifyDataSetChanged();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mCurrentPageToken = "";
    }


    /**
     * Always asks for mCurrentPageToken, which gives the next page, or the first page after
     * cleanLastData. isLoading is set before the request, so a scroll that lands on the footer
     * meanwhile cannot start a second request.
     */
    public void loadAllResult(String queryKey) {
        mQueryKey = queryKey;
        isLoading = true;
        reqSearchChannel(queryKey, mCurrentPageToken);
    }

    @Override
    public void fetchData() {
        // Uses the query from the arguments, or the one last passed to loadAllResult.
        loadAllResult(mQueryKey);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls mProgressBar and mRvContent, which is why the later callbacks test them for
        // null.
        unbinder.unbind();
    }


    void reqSearchChannel(String queryKey, String pageToken) {

        // The request goes out on an IO thread, map converts the response there, and the Observer
        // receives the converted list on the main thread.
        mYService.listSearchChannel("search", YConfig.getSearchChannelOptionMap(queryKey, pageToken))
                .subscribeOn(Schedulers.io())
                .map(new Function<SearchChannelModule, List<HomeChannel>>() {
                    @Override
                    public List<HomeChannel> apply(@NonNull SearchChannelModule searchChannelModule) throws Exception {
                        // The token is written on the IO thread before the page reaches onNext.
                        // Example: the first call sends "" and the server answers with token "A",
                        // so the next loadAllResult asks for "A". When the server sends no token,
                        // NO_MORE_PAGE is stored and the scroll listener stops requesting.
                        mCurrentPageToken = searchChannelModule.getNextPageToken();
                        if (mCurrentPageToken == null) {
                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                        }
                        return YUtils.convertToHomeChannel(searchChannelModule);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HomeChannel>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored so that cleanLastData can cancel this request if a new query
                        // starts before the answer arrives.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull List<HomeChannel> channelList) {
                        // A page that arrives after the view is gone is dropped; the next view
                        // loads from the first page again.
                        if (getView() != null) {
                            mDataList.addAll(channelList);
                            // Clearing the flag only after the rows are appended lets the next
                            // scroll onto the footer fetch the following page.
                            isLoading = false;
                            // The first page builds the adapter; later pages hand the grown list
                            // to the existing adapter.
                            initRecyclerView();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The token is not changed on failure, so a retry asks for the same page
                        // again.
                        loadingErrorPrompt(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * On the first call it builds the adapter, layout manager and scroll listener; later calls
     * only refresh the data. Either way the progress bar is hidden afterwards.
     */
    private void initRecyclerView() {
        if (mLoadingAdapter == null) {
            mLoadingAdapter = new LoadingAdapter<HomeChannel>(getContext(), mRvContent, new ItemListener<HomeChannel>() {
                @Override
                public void onItemClick(HomeChannel item) {
                    ChannelActivity.actionStart(getContext(), item);
                }

                @Override
                public void onFavoriteClick(boolean isFavorite, HomeChannel item) {

                }

                @Override
                public void onMoreItemClick(HomeChannel item) {

                }

                @Override
                public void onLoadingClick(LoadState loadingState) {
                    // Only a failed footer reacts to a tap. It shows LOADING and repeats the
                    // request for the unchanged token.
                    if (loadingState == LoadState.FAILED) {
                        mLoadingAdapter.setLoadingState(LoadState.LOADING);
                        loadAllResult(mQueryKey);
                    }
                }
            });

            mLoadingAdapter.setItemLayoutId(R.layout.playlist_item_channel);
            mLoadingAdapter.setEnableAd(true, 0);
            // The adapter gets the same list object that onNext appends to.
            mLoadingAdapter.setDataList(mDataList);

            final LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);

            // mRvContent is null once the view is unbound; the adapter is then still created but
            // is not attached to any list.
            if (mRvContent != null) {
                mRvContent.setAdapter(mLoadingAdapter);
                mRvContent.setLayoutManager(manager);
                mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                        // The footer row sitting at the last visible position means the user has
                        // scrolled to the end of the loaded rows.
                        if (mRvContent.findViewHolderForAdapterPosition(lastVisiblePosition) instanceof LoadingHolder) {
                            if (!isLoading) {
                                // With no more pages the footer switches to NO_RESULT, and no
                                // request is sent.
                                if (!YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
                                    loadAllResult(mQueryKey);
                                } else {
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

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Works only while the fragment has an activity, and runs the view updates on the main thread
     * through runOnUiThread. Any exception thrown while updating the views is printed and
     * swallowed.
     */
    private void loadingErrorPrompt(Throwable throwable) {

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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
