/*
 * Shows a list of playlists read from Firestore, and the intent extra "type_name" decides the
 * query path, the grid shape, the item layout and the title text. onCreate sets up the toolbar and
 * a Firebase Storage root reference, then calls loadData. loadData fetches up to 100 documents
 * ordered by title, turns each one into a PlaylistBean in mPlaylistBeanList, and only then hands
 * the list to initRecyclerView. An empty result or a failed query shows the error block, and its
 * retry button runs loadData again. Tapping an item opens TopListActivity for that playlist and
 * may also show an interstitial ad.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.os.Bundle;
import android.text.TextUtils;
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

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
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

public class FirebaseLoadAllActivity extends BaseActivity {

    private static final String TAG = "GenresActivity";

    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.network_error)
    ImageView mNetworkError;
    @BindView(R.id.text_error)
    TextView mTextError;
    @BindView(R.id.btn_retry)
    Button mBtnRetry;
    @BindView(R.id.network_error_ll)
    LinearLayout mNetworkErrorLl;


    /**
     * Read once in onCreate and then compared against "Genres" and "Top World" in every branch
     * below, so it must be set before loadData or any adapter callback runs.
     */
    String type_name;
    private FirebaseStorage storage;
    /**
     * Root of the default Firebase Storage bucket; item binding resolves relative thumbnail paths
     * under it.
     */
    private StorageReference storageRef;
    /**
     * Filled by the success callback of loadData and read by the adapter by position; nothing in
     * this class clears it.
     */
    private List<PlaylistBean> mPlaylistBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genres);

        ButterKnife.bind(this);

        // The launching intent has to supply this extra, because every branch in the class calls
        // equals on it.
        type_name = getIntent().getStringExtra("type_name");

        // Any value other than exactly "Genres" gets the "Top Charts" title, "Top World" included.
        String title = "Genres";
        if (!type_name.equals("Genres")) {
            title = "Top Charts";
        }

        setSupportActionBar(mToolBar);
        // getSupportActionBar only returns the toolbar's action bar after the setSupportActionBar
        // call above, so the order of these two lines matters.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationIcon(R.drawable.g1);
        getSupportActionBar().setTitle(title);

        // Set up before loadData so that storageRef exists by the time any item is bound.
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();

        // The fetch is asynchronous, so the list appears later from its success callback and the
        // spinner stays visible until then.
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        CollectionReference collection = null;
        // Both supported types read a "playlist_list" subcollection from one fixed top-level
        // collection; only the parent document id differs.
        if (type_name.equals("Genres")) {
            collection = firestore.collection("music_db_201905")
                    .document("genres")
                    .collection("playlist_list");
        } else if (type_name.equals("Top World")) {
            collection = firestore.collection("music_db_201905")
                    .document("country_topvideo")
                    .collection("playlist_list");
        }

        // The limit applies after ordering, so only the first 100 playlists by title arrive. Task
        // listeners added without an executor run on the main thread, which lets the callbacks
        // change views directly.
        collection.limit(100)
                .orderBy("title")
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // An empty result is handled like a failure: the error block appears and
                        // no adapter is set.
                        if (queryDocumentSnapshots.getDocuments().size() == 0) {
                            handleError();
                            return;
                        }

                        List<DocumentSnapshot> documentsList = queryDocumentSnapshots.getDocuments();

                        for (DocumentSnapshot documentSnapshot : documentsList) {
                            // toObject maps document fields onto PlaylistBean, and each bean is
                            // appended in query order, which is title order.
                            PlaylistBean playlistBean = documentSnapshot.toObject(PlaylistBean.class);
                            mPlaylistBeanList.add(playlistBean);
                        }

                        mProgressBar.setVisibility(View.GONE);
                        // The adapter is created only after the list is full, so its first layout
                        // already sees every item.
                        initRecyclerView();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        handleError();
                    }
                });

    }

    /**
     * "Genres" gets a 3-column grid, "Top World" a 2-column grid, and any other value a vertical
     * list. Each grid gets a spacing decoration built with the same column count.
     */
    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = null;

        if (type_name.equals("Genres")) {
            int spanCount = 3;
            layoutManager = new GridLayoutManager(this, spanCount);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, getResources().getDimensionPixelOffset(R.dimen.global_item_margin), true));
        } else if (type_name.equals("Top World")) {
            int spanCount = 2;
            layoutManager = new GridLayoutManager(this, spanCount);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, getResources().getDimensionPixelOffset(R.dimen.global_item_margin), true));
        } else {
            layoutManager = new LinearLayoutManager(getApplicationContext());
            ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        }
        // The adapter is set before the layout manager; the RecyclerView lays out items only once
        // it has both.
        mRecyclerView.setAdapter(new GenresItemAdapter());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Shared by the empty-result and failure paths: it hides the spinner and shows the error block
     * that holds the retry button.
     */
    private void handleError() {
        mProgressBar.setVisibility(View.GONE);
        mNetworkErrorLl.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_retry)
    public void onViewClicked() {
        // Puts the screen back into its loading state before fetching again, so the spinner shows
        // while loadData waits.
        mProgressBar.setVisibility(View.VISIBLE);
        mNetworkErrorLl.setVisibility(View.GONE);
        loadData();
    }

    /**
     * Reads mPlaylistBeanList straight from the activity. Every row uses the same holder class,
     * and only the inflated layout changes with type_name.
     */
    private class GenresItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = null;
            // Each of these layouts must contain views with the ids root, iv_cover and tv_title,
            // because the holder looks them up by those ids.
            if (type_name.equals("Genres")) {
                inflate = LayoutInflater.from(FirebaseLoadAllActivity.this).inflate(R.layout.home_grid_item, parent, false);
            } else if (type_name.equals("Top World")) {
                inflate = LayoutInflater.from(FirebaseLoadAllActivity.this).inflate(R.layout.country_item_playlist, parent, false);
            } else {
                inflate = LayoutInflater.from(FirebaseLoadAllActivity.this).inflate(R.layout.artist_item_simple, parent, false);
            }
            return new GenresItemHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The check always passes here, since onCreateViewHolder creates nothing but
            // GenresItemHolder.
            if (holder instanceof GenresItemHolder) {
                ((GenresItemHolder) holder).bindData(mPlaylistBeanList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mPlaylistBeanList.size();
        }

        private class GenresItemHolder extends RecyclerView.ViewHolder {

            View root;
            ImageView cover;
            TextView titleView;

            /**
             * Replaced on each bind, so the click listener, which is created once per holder,
             * opens whichever playlist the recycled view shows now.
             */
            PlaylistBean mPlaylistBean;

            public void bindData(PlaylistBean playlistBean) {
                mPlaylistBean = playlistBean;

                String path = playlistBean.getThumbnail();

                // A thumbnail containing "http" is loaded as a URL; anything else is a storage
                // path, so for example "/pop.png" is loaded from "music/image/pop.webp".
                if (path.contains("http")) {
                    ImageUtil.loadImage(getApplicationContext(), path, cover);
                } else {
                    // Relative thumbnails live in Firebase Storage as webp files
                    path = path.replace(".png", ".webp");
                    StorageReference spaceRef = storageRef.child("music/image" + path);
                    ImageUtil.loadImage(getApplicationContext(), spaceRef, cover);
                }

                String title = playlistBean.getTitle();

                // For "Top World" the title holds a country code that is mapped to a display name.
                // If the lookup comes back empty, the raw title is kept, so "GLOBAL" would survive
                // the lookup and then be shown as "Global".
                if (type_name.equals("Top World")) {
                    String countryName = CountryUtil.getCountryNameByCode(title);
                    if (TextUtils.isEmpty(countryName)) {
                        countryName = playlistBean.getTitle();
                    }
                    if (countryName.equals("GLOBAL")) {
                        countryName = "Global";
                    }

                    titleView.setText(countryName);
                } else {
                    titleView.setText(title);
                }

            }

            public GenresItemHolder(@NonNull View itemView) {
                super(itemView);

                // The holder looks up these three views once and reuses them on every bind.
                root = itemView.findViewById(R.id.root);
                cover = itemView.findViewById(R.id.iv_cover);
                titleView = itemView.findViewById(R.id.tv_title);

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopListActivity.actionStart(FirebaseLoadAllActivity.this, mPlaylistBean);
                        // The next screen starts first, and the interstitial is shown only when
                        // AdUtil.getRandomBoolean(60) returns true.
                        if (AdUtil.getRandomBoolean(60)) {
                            AdmobInterstitialSingleton.getInstance(FirebaseLoadAllActivity.this).showInterstitial();
                        }
                    }
                });
            }

        }
    }
}
