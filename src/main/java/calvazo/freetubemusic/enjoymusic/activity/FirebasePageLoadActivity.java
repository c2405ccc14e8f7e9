/*
 * Shows a two-column grid of playlist records that it reads one page at a time from Firestore, and
 * opens a detail screen when a cell is tapped. The "db_name" intent extra picks the Firestore
 * document, the toolbar title, the cell layout, how a cell is bound and which screen a tap opens.
 * onCreate sets up the toolbar and the grid, then calls loadData. loadData runs the first-page
 * query, or the cursor query kept in nextGroup, appends the rows to mPlaylistBeanList and calls
 * initRecyclerView. initRecyclerView creates the adapter and a scroll listener once, and that
 * listener calls loadData again when the footer row comes into view. A failed query, or an empty
 * first page, shows the retry panel, and its button runs loadData again.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobInterstitialSingleton;
import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;
import calvazo.freetubemusic.enjoymusic.mopub.AdUtil;
import calvazo.freetubemusic.enjoymusic.util.CountryUtil;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;
import calvazo.freetubemusic.enjoymusic.view.GridSpacingItemDecoration;

public class FirebasePageLoadActivity extends BaseActivity {
    private static final String TAG = "SpotlightOnView";
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_retry)
    Button mBtnRetry;
    @BindView(R.id.network_error_ll)
    LinearLayout mNetworkErrorLl;
    /**
     * Stays null until the first successful load reaches initRecyclerView, so the query callback
     * checks it before marking the end.
     */
    DiscoverAdapter mDiscoverAdapter;

    /**
     * Each page is appended in query order. The adapter reads this list directly, and its size is
     * also the footer's position.
     */
    private List<PlaylistBean> mPlaylistBeanList = new ArrayList<>();
    /**
     * Set before each query and cleared only when a successful result is applied while the
     * activity is still alive. The scroll listener starts no new load while it is true.
     */
    private boolean isLoading = false;
    /**
     * Marker value for the end of the data: mCurrentPageToken is null until a short page arrives,
     * then it equals this.
     */
    public String PAGE_TOKEN_END = "end";
    public String mCurrentPageToken;
    /**
     * Page size for every query. It is also the threshold for spotting the last page and the
     * length of each inserted range.
     */
    public final int QUERY_MAX = 6;

    /* Create a storage reference from our app */
    private FirebaseStorage storage;
    /**
     * Root reference of the default Storage bucket. Genre covers are resolved under it in
     * bindAlbumData.
     */
    private StorageReference storageRef;

    /**
     * Document id under "music_db_201911" whose "playlist" subcollection is listed.
     */
    private String db_name;
    /**
     * firstGroup is rebuilt on every load but used only while nextGroup is null. nextGroup is the
     * same query started after the last document received.
     */
    Query firstGroup;
    Query nextGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_light_all);
        ButterKnife.bind(this);
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();

        // "country" and "genres" get fixed titles; any other value is shown as the title
        // unchanged.
        db_name = getIntent().getStringExtra("db_name");
        String title = "";
        if ("country".equals(db_name)) {
            title = "Top World";
        } else if ("genres".equals(db_name)) {
            title = "Genres";
        } else {
            title = db_name;
        }

        setSupportActionBar(mToolBar);
        setSupportActionBar(mToolBar);
        // This makes taps on the navigation icon arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolBar.setNavigationIcon(R.drawable.g1);
        getSupportActionBar().setTitle(title);

        // Two spans, matching the span count given to GridSpacingItemDecoration in
        // initRecyclerView.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // No adapter is set yet; the first successful result creates it through initRecyclerView.
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Home finishes the activity, and every item is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by query failure and an empty first page. It swaps the spinner for the retry panel.
     */
    private void handleError() {
        mNetworkErrorLl.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Wired to btn_retry by the view binding. It repeats the pending query, so nextGroup is reused
     * if an earlier page had arrived.
     */
    @OnClick(R.id.btn_retry)
    public void onViewClicked() {
        mNetworkErrorLl.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        loadData();
    }

    private void loadData() {
        // Once the end marker is set, no query is sent, whether the call comes from the scroll
        // listener or from retry.
        if(mCurrentPageToken!=null && mCurrentPageToken.equals(PAGE_TOKEN_END)){
            return;
        }
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Newest first by update_date, at most QUERY_MAX documents.
        firstGroup = db.collection("music_db_201911").document(db_name).collection("playlist").limit(QUERY_MAX)
                .orderBy("update_date", Query.Direction.DESCENDING);
        Query query = nextGroup == null ? firstGroup : nextGroup;
        isLoading = true;
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<DocumentSnapshot> result = task.getResult().getDocuments();
                    // The end is detected only after at least one page is held. With 6 rows held
                    // and 4 more arriving, the end is set. A first page of 4 does not set it, so a
                    // later load gets 0 rows and sets it then.
                    if (mPlaylistBeanList.size() != 0 && (result.size() == 0 || result.size() < QUERY_MAX)) {
                        mCurrentPageToken = PAGE_TOKEN_END;
                        if (!isFinishing() && mDiscoverAdapter != null) {
                            mDiscoverAdapter.setAllDataLoad();
                        }
                    }

                    // An empty result counts as an error only when nothing has been loaded at all.
                    // An empty page after earlier pages falls through and adds nothing.
                    if (mPlaylistBeanList.size() == 0 && result.size() == 0 && !PAGE_TOKEN_END.equals(mCurrentPageToken)) {
                        handleError();
                    } else {
                        for (DocumentSnapshot document : result) {
                            // Each document's fields are mapped onto a PlaylistBean.
                            PlaylistBean bean = document.toObject(PlaylistBean.class);
                            mPlaylistBeanList.add(bean);
                        }

                        // The cursor moves only when rows came back; an empty page leaves the
                        // previous nextGroup in place.
                        if (result.size() > 0) {
                            DocumentSnapshot lastSnapshot = result.get(result.size() - 1);
                            nextGroup = db.collection("music_db_201911").document(db_name).collection("playlist").limit(QUERY_MAX)
                                    .orderBy("update_date", Query.Direction.DESCENDING)
                                    .startAfter(lastSnapshot);
                        }

                        // The UI is updated only while the activity is not finishing.
                        if (!isFinishing()) {
                            if (mProgressBar != null) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                            isLoading = false;
                            // The first call creates the adapter; later calls announce the rows
                            // just appended.
                            initRecyclerView();
                        }
                    }
                } else {
                    handleError();
                }
            }
        });
    }

    /**
     * One cell per playlist, plus one footer cell after the last row once the list is non-empty.
     * For example, 6 rows give a count of 7, with the footer at position 6.
     */
    private class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int NORMAL_TYPE = 1;
        private int LOADING_TYPE = 2;
        /**
         * Once true, the footer spinner stays hidden; nothing in the code sets it back to false.
         */
        private boolean allDataLoad = false;

        DiscoverAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All three layouts are bound by GenresHolder, which looks up root, tv_count, iv_cover
            // and tv_title in each of them.
            if (viewType == NORMAL_TYPE) {
                View itemView = null;
                if ("genres".equals(db_name)) {
                    itemView = LayoutInflater.from(FirebasePageLoadActivity.this).inflate(R.layout.new_genres_holder, parent, false);
                } else if ("country".equals(db_name)) {
                    itemView = LayoutInflater.from(FirebasePageLoadActivity.this).inflate(R.layout.country_item_playlist, parent, false);
                } else {
                    itemView = LayoutInflater.from(FirebasePageLoadActivity.this).inflate(R.layout.new_playlist_holder, parent, false);
                }
                return new GenresHolder(itemView);
            } else {
                View view = LayoutInflater.from(FirebasePageLoadActivity.this).inflate(R.layout.list_load_more, parent, false);
                return new LoadViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GenresHolder) {
                ((GenresHolder) holder).bindAlbumData(position);
            } else if (holder instanceof LoadViewHolder) {
                ((LoadViewHolder) holder).bindData(allDataLoad);
            }
        }

        @Override
        public int getItemCount() {
            // An empty list shows nothing, not even the footer.
            if (mPlaylistBeanList.size() == 0) {
                return mPlaylistBeanList.size();
            } else {
                return mPlaylistBeanList.size() + 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the last row is the footer.
            if (position == mPlaylistBeanList.size()) {
                return LOADING_TYPE;
            } else {
                return NORMAL_TYPE;
            }
        }

        /**
         * notifyDataSetChanged is posted to the RecyclerView's message queue, so it runs after the
         * scroll callback that can call this method has returned.
         */
        public void setAllDataLoad() {
            allDataLoad = true;
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        public boolean getAllDataLoad() {
            return allDataLoad;
        }
    }

    /**
     * Footer cell holding only a spinner.
     */
    private class LoadViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar;

        public LoadViewHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.progressBar);
        }

        public void bindData(boolean allDataLoad) {
            if (allDataLoad) {
                // INVISIBLE rather than GONE keeps the footer's height in the grid.
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Playlist cell. Its click handler reads the row index stored by the last bind.
     */
    private class GenresHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View root;
        ImageView album;
        TextView viewCount;
        TextView titleView;
        /**
         * Set on every bind, so a tap always refers to the row the cell currently shows.
         */
        int position;

        GenresHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            viewCount = itemView.findViewById(R.id.tv_count);
            album = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            root.setOnClickListener(this);
        }

        /**
         * The position is stored for onClick. For "country" the title is a country code shown as a
         * name, and the thumbnail loads only if it contains "http"; otherwise the cover is reset to
         * the placeholder. For "genres" the image comes from Storage as
         * music/image/genres/<id>.webp. Any other list shows its title, thumbnail and views.
         */
        void bindAlbumData(int position) {
            this.position = position;
            String title = mPlaylistBeanList.get(position).getTitle();
            if (db_name.equals("country")) {
                String url = mPlaylistBeanList.get(position).getThumbnail();
                if (url != null && url.contains("http")) {
                    ImageUtil.loadImage(FirebasePageLoadActivity.this, url, album);
                } else {
                    ImageUtil.loadImage(FirebasePageLoadActivity.this, (String) null, album);
                }
                String countryName = CountryUtil.getCountryNameByCode(title);
                titleView.setText(countryName);
            } else if (db_name.equals("genres")) {
                String imgName = mPlaylistBeanList.get(position).getId() + ".webp";
                StorageReference ref = storageRef.child("music/image/genres/" + imgName);
                ImageUtil.loadImage(FirebasePageLoadActivity.this, ref, album);
                titleView.setText(title);
                viewCount.setVisibility(View.GONE);
            } else {
                ImageUtil.loadImage(FirebasePageLoadActivity.this, mPlaylistBeanList.get(position).getThumbnail(), album);
                titleView.setText(title);
                viewCount.setText(mPlaylistBeanList.get(position).getViews());
            }

        }

        @Override
        public void onClick(View v) {
            // Genre rows open GenresLoadActivity; rows of every other list open TopListActivity.
            // Either way, the tapped bean is passed along.
            if ("genres".equals(db_name)) {
                GenresLoadActivity.actionStart(FirebasePageLoadActivity.this, mPlaylistBeanList.get(position));
            } else {
                TopListActivity.actionStart(FirebasePageLoadActivity.this, mPlaylistBeanList.get(position));
            }
            if (AdUtil.getRandomBoolean(60)){
                AdmobInterstitialSingleton.getInstance(FirebasePageLoadActivity.this).showInterstitial();
            }
        }
    }

    /**
     * The first call sets the adapter, spacing and scroll listener. Later calls only announce
     * inserted rows, so the decoration is never added twice.
     */
    private void initRecyclerView() {
        if (mDiscoverAdapter == null) {
            mDiscoverAdapter = new DiscoverAdapter();
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelOffset(R.dimen.home_item_margin_new), true));
            mRecyclerView.setAdapter(mDiscoverAdapter);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // The cast holds because GridLayoutManager extends LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastIndex = layoutManager.findLastVisibleItemPosition();
                    // A last visible index equal to the list size means the footer is on screen.
                    // For example, with 12 rows the footer index is 12.
                    if (lastIndex == mPlaylistBeanList.size() && !isLoading) {
                        if (!PAGE_TOKEN_END.equals(mCurrentPageToken)) {
                            loadData();
                        } else {
                            // Once the end is reached, the footer is marked loaded a single time,
                            // not on every scroll event.
                            if (!mDiscoverAdapter.getAllDataLoad()) {
                                mDiscoverAdapter.setAllDataLoad();
                            }
                        }

                    }

                }
            });
        } else if (!PAGE_TOKEN_END.equals(mCurrentPageToken)) {
            // Only a full page of QUERY_MAX reaches here, inserted just before the footer. On the
            // final page the token is already PAGE_TOKEN_END, so this branch is skipped and
            // setAllDataLoad's posted refresh covers the new rows.
            mDiscoverAdapter.notifyItemRangeInserted(mPlaylistBeanList.size() - QUERY_MAX, QUERY_MAX);
        }
    }
}
