/*
 * Shows every playlist of one home section in a two-column grid and pages more in from Firestore
 * as the user scrolls. actionStart passes the already-loaded playlists and the section title, and
 * onCreate seeds the LoadingAdapter with them and installs a scroll listener. When the last
 * visible row is the loading holder and no request is in flight, loadData fetches the next ten
 * documents by rank after the last loaded rank and appends them. The listener and the query
 * callback share isLoading and hasResult. These flags stop overlapping requests and end paging
 * once a short page arrives.
 */
package calvazo.freetubemusic.enjoymusic.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.BaseActivity;
import calvazo.freetubemusic.enjoymusic.activity.TopListActivity;
import calvazo.freetubemusic.enjoymusic.adapter.LoadState;
import calvazo.freetubemusic.enjoymusic.adapter.LoadingAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.holder.LoadingHolder;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.view.LoadingGrid;

public class LoadAllActivity extends BaseActivity {
    /**
     * Intent extra keys used on both sides by actionStart and onCreate.
     */
    private static String PARAM_TITLE = "BAR_TITLE";
    private static String PARAM_PLAYLIST_LIST = "PLAY_LIST";

    private static final String TAG = "LoadAllActivity";

    @BindView(R.id.tool_bar)
    Toolbar mToolBar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    String mTitle;
    /**
     * isLoading is true while a page request is in flight; hasResult turns false for good after a
     * page with fewer than ten documents.
     */
    boolean isLoading = false;
    boolean hasResult = true;


    private ArrayList<HomePlaylist> mDataList = new ArrayList<>();

    LoadingAdapter<HomePlaylist> mLoadingAdapter;


    public static void actionStart(Context context, ArrayList<HomePlaylist> dataList, String title) {

        Intent intent = new Intent(context, LoadAllActivity.class);
        // The list travels as parcelable extras, so HomePlaylist must implement Parcelable.
        intent.putParcelableArrayListExtra(PARAM_PLAYLIST_LIST, dataList);
        intent.putExtra(PARAM_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_all_playlist);
        ButterKnife.bind(this);

        // Replaces the field's initial empty list with the list from the intent; later pages are
        // appended to this same list.
        mDataList = getIntent().getParcelableArrayListExtra(PARAM_PLAYLIST_LIST);
        mTitle = getIntent().getStringExtra(PARAM_TITLE);

        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Set after setSupportActionBar has enabled the up button, so this icon replaces the
        // default arrow.
        mToolBar.setNavigationIcon(R.drawable.g1);
        getSupportActionBar().setTitle(mTitle);

        int layoutId;
        // Sections whose title contains "Activities" use a different card layout; all others use
        // the standard grid item.
        if (mTitle.contains("Activities")) {
            layoutId = R.layout.home_grid_new_item;
        } else {
            layoutId = R.layout.home_grid_item;
        }
        mLoadingAdapter = new LoadingAdapter<>(this, mRecyclerView, new ItemListener<HomePlaylist>() {
            @Override
            public void onLoadingClick(LoadState loadState) {

            }

            @Override
            public void onFavoriteClick(boolean isFavorite, HomePlaylist item) {

            }

            @Override
            public void onItemClick(HomePlaylist item) {
                TopListActivity.actionStart(LoadAllActivity.this, item);
            }

            @Override
            public void onMoreItemClick(HomePlaylist homePlaylist) {

            }
        });
        mLoadingAdapter.setItemLayoutId(layoutId);
        mLoadingAdapter.setDataList(mDataList);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(LoadAllActivity.this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position equal to the list size is the row after the last playlist and spans
                // both columns. With 6 playlists, positions 0 to 5 take one column each and
                // position 6 takes the full width.
                if (position == mDataList.size()) {
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerView.setAdapter(mLoadingAdapter);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mRecyclerView.addItemDecoration(new LoadingGrid(2, getResources().getDimensionPixelOffset(R.dimen.home_item_margin), true));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Paging starts only when the loading row is bound and visible. onScrolled fires
                // many times per gesture, so isLoading keeps this to one request at a time.
                if (mRecyclerView.findViewHolderForAdapterPosition(lastVisibleItemPosition) instanceof LoadingHolder) {
                    if (!isLoading) {
                        if (hasResult) {
                            loadData();
                        } else {
                            // After paging has ended, the footer is switched to NO_RESULT only if
                            // it is not already in that state.
                            if (mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                                mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Callers check isLoading first; the flag is set here and cleared in the completion callback
     * on both success and failure.
     */
    private void loadData() {
        isLoading = true;
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        if (db == null) {
            return;
        }
        // With no loaded items the cursor starts after rank 1; otherwise it starts after the last
        // item's rank, so a list ending at rank 20 fetches the next ten documents after rank 20.
        Integer startRank = 1;
        if (mDataList != null && mDataList.size() != 0) {
            startRank = mDataList.get(mDataList.size() - 1).getRank();
        }

        db.collection("null").document(mTitle).collection("null")
                .limit(10).orderBy("rank")
                .startAfter(startRank)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // A page shorter than the ten-document limit means the end was
                            // reached: 7 documents set hasResult false, so no further request is
                            // made.
                            if (task.getResult().getDocuments().size() < 10) {
                                hasResult = false;
                                if (mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                                    mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
                                }
                            }

                            for (DocumentSnapshot document : task.getResult()) {
                                mDataList.add(document.toObject(HomePlaylist.class));
                            }
                            // The whole list is handed back and redrawn rather than inserting only
                            // the new range.
                            mLoadingAdapter.setDataList(mDataList);
                            mLoadingAdapter.notifyDataSetChanged();

                        } else {
                            Log.d(TAG, "Error getting documents: " + task.getException());

                        }
                        isLoading = false;
                    }
                });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button just finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
