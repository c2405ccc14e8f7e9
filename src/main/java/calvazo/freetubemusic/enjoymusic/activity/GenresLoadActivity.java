/*
 * Shows the playlists of one genre as a two-column grid, filled from Firestore one page at a time.
 * onCreate reads the genre PlaylistBean from the launching intent, sets up the toolbar and grid,
 * then calls loadData. loadData runs either the first-page query or a startAfter cursor query
 * built from the previous page's last document, and appends the results to mPlaylistBeanList,
 * which the adapter reads directly. Scrolling the footer row into view asks for the next page
 * while no request is in flight, until a short page sets the end token. A failed or empty first
 * load shows a retry layout whose button calls loadData again.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.content.Context;
import android.content.Intent;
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
import androidx.appcompat.app.AppCompatActivity;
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
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;
import calvazo.freetubemusic.enjoymusic.view.GridSpacingItemDecoration;

public class GenresLoadActivity extends AppCompatActivity {
  private final static String TAG = "SpotlightOnView";

  @BindView(R.id.progress_bar)
  ProgressBar mProgressBar;
  @BindView(R.id.tool_bar)
  Toolbar mToolBar;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.btn_retry)
  Button mBtnRetry;
  DiscoverAdapter mDiscoverAdapter;
  @BindView(R.id.network_error_ll)
  LinearLayout mNetworkErrorLl;
  /**
   * Backing list for the adapter; each successful page is appended in query order and nothing here
   * removes entries.
   */
  private List<PlaylistBean> mPlaylistBeanList = new ArrayList<>();
  Query firstGroup;
  private StorageReference storageRef;
  private FirebaseStorage storage;
  /**
   * Set before every query and reset only in the success path while the activity is not finishing;
   * the scroll listener starts no new page while it is true.
   */
  private boolean isLoading = false;
  /**
   * Stays null until a short page is seen, then holds PAGE_TOKEN_END, after which loadData returns
   * immediately.
   */
  public String mCurrentPageToken;
  private static String ARG_PLAYLIST = "ARG_HOME_PLAYLIST";
  /**
   * Cursor query for the next page; null until the first non-empty page arrives, so loadData falls
   * back to firstGroup.
   */
  Query nextGroup;
  /**
   * Page size; a later page with fewer documents than this marks the end of the data.
   */
  public final int QUERY_MAX = 6;

  public String PAGE_TOKEN_END = "end";

  private PlaylistBean mPlaylistBean;

  /**
   * The bean must not be null: onCreate reads its title and loadData reads its id.
   */
  public static void actionStart(Context context, PlaylistBean playlistBean) {
    Intent intent = new Intent(context, GenresLoadActivity.class);
    intent.putExtra(ARG_PLAYLIST, playlistBean);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_spot_light_all);
    ButterKnife.bind(this);
    storage = FirebaseStorage.getInstance();
    storageRef = storage.getReference();
    mPlaylistBean = getIntent().getParcelableExtra(ARG_PLAYLIST);
    setSupportActionBar(mToolBar);
    setSupportActionBar(mToolBar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mToolBar.setNavigationIcon(R.drawable.g1);
    getSupportActionBar().setTitle(mPlaylistBean.getTitle());
    // Two columns, the same span count given to GridSpacingItemDecoration in initRecyclerView.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(gridLayoutManager);
    loadData();
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Leaves the list and nextGroup untouched, so a retry continues from the same cursor.
   */
  private void handleError() {
    mNetworkErrorLl.setVisibility(View.VISIBLE);
    mProgressBar.setVisibility(View.GONE);
  }

  @OnClick(R.id.btn_retry)
  public void onViewClicked() {

    mNetworkErrorLl.setVisibility(View.GONE);
    mProgressBar.setVisibility(View.VISIBLE);
    loadData();
  }

  private void loadData() {
    // first load mCurrentPageToken == null , so next page not end
    if (mCurrentPageToken != null && mCurrentPageToken.equals(PAGE_TOKEN_END)) {
      return;
    }

    FirebaseFirestore database = FirebaseFirestore.getInstance();
    // Rebuilt on every call but used only while nextGroup is null; results are newest first by
    // update_date, at most QUERY_MAX per page.
    firstGroup = database.collection("music_db_201911").document("genres")
        .collection("playlist").document(mPlaylistBean.getId())
        .collection("playlist").limit(QUERY_MAX).orderBy("update_date", Query.Direction.DESCENDING);

    Query query = nextGroup == null ? firstGroup : nextGroup;

    isLoading = true;
    query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
      @Override
      public void onComplete(@NonNull Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
          List<DocumentSnapshot> documents = task.getResult().getDocuments();
          // Runs before the new documents are appended, so it only applies to pages after the
          // first. Example: pages of 6, 6 and 4 give 4 < 6 on the third, which sets the end token
          // and hides the footer spinner.
          if (mPlaylistBeanList.size() != 0 && (documents.size() == 0
              || documents.size() < QUERY_MAX)) {
            mCurrentPageToken = PAGE_TOKEN_END;
            if (!isFinishing() && mDiscoverAdapter != null) {
              mDiscoverAdapter.setAllDataLoad();
            }
          }
          // A first load that returns nothing shows the retry layout instead of an empty grid.
          if (mPlaylistBeanList.size() == 0 && documents.size() == 0
              && !PAGE_TOKEN_END.equals(mCurrentPageToken)) {
            handleError();
            return;
          }

          for (DocumentSnapshot documentSnapshot : documents) {
            // Firestore maps document fields onto PlaylistBean properties by name.
            PlaylistBean playlistBean = documentSnapshot.toObject(PlaylistBean.class);
            mPlaylistBeanList.add(playlistBean);
          }
          // An empty page leaves the previous cursor in place.
          if (documents.size() > 0) {
            //get last in page
            DocumentSnapshot lastVisible = documents.get(documents.size() - 1);
            //create and last in Query
            nextGroup = database.collection("music_db_201911").document("genres")
                .collection("playlist").document(mPlaylistBean.getId())
                .collection("playlist").limit(QUERY_MAX)
                .orderBy("update_date", Query.Direction.DESCENDING)
                .startAfter(lastVisible);
          }

          // Skips view updates once the activity is finishing.
          if (!isFinishing()) {
            if (mProgressBar != null) {
              mProgressBar.setVisibility(View.GONE);
            }
            isLoading = false;
            // The first success creates and attaches the adapter; later pages only notify the
            // inserted range.
            initRecyclerView();
          }
        } else {
          handleError();
        }
      }
    });

  }

  private void initRecyclerView() {
    if (mDiscoverAdapter == null) {
      mDiscoverAdapter = new DiscoverAdapter();
      // Added only when the adapter is first created, so the spacing is never applied twice.
      mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
          getResources().getDimensionPixelOffset(R.dimen.home_item_margin_new), true));

      mRecyclerView.setAdapter(mDiscoverAdapter);
      mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          // The cast works because GridLayoutManager extends LinearLayoutManager.
          LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
          int lastPosition = layoutManager.findLastVisibleItemPosition();
          // The footer sits at index size, so with 12 playlists, position 12 becoming visible
          // requests the next page.
          if (lastPosition == mPlaylistBeanList.size() && !isLoading) {
            if (!PAGE_TOKEN_END.equals(mCurrentPageToken)) {
              loadData();
            } else if (!mDiscoverAdapter.getAllDataLoad()) {
              mDiscoverAdapter.setAllDataLoad();
            }

          }
        }
      });

    } else {
      // Only a full page of QUERY_MAX reaches here, inserted just before the footer. After the end
      // token is set, setAllDataLoad refreshes the adapter instead.
      if (!PAGE_TOKEN_END.equals(mCurrentPageToken)) {
        mDiscoverAdapter.notifyItemRangeInserted(mPlaylistBeanList.size() - QUERY_MAX, QUERY_MAX);
      }
    }
  }

  /**
   * Rows 0 to size-1 are playlists; while the list is non-empty one footer row follows them at
   * index size.
   */
  private class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int NORMAL_TYPE = 1;
    private int LOADING_TYPE = 2;
    private boolean allDataLoad = false;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      if (viewType == NORMAL_TYPE) {
        View view = LayoutInflater.from(GenresLoadActivity.this)
            .inflate(R.layout.new_genres_playlist, parent, false);
        return new GenresHolder(view);
      }
      View view = LayoutInflater.from(GenresLoadActivity.this)
          .inflate(R.layout.list_load_more, parent, false);
      return new LoadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof GenresHolder) {
        ((GenresHolder) holder).bindAlbumData(position);
      } else if (holder instanceof LoadViewHolder) {
        ((LoadViewHolder) holder).bindData(allDataLoad);
      }
    }

    @Override
    public int getItemCount() {
      // No footer while the list is empty, so nothing is drawn before the first page arrives.
      if (mPlaylistBeanList.size() == 0) {
        return mPlaylistBeanList.size();
      }
      return mPlaylistBeanList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
      if (position == mPlaylistBeanList.size()) {
        return LOADING_TYPE;
      } else {
        return NORMAL_TYPE;
      }
    }

    /**
     * The refresh is posted because this can be reached from onScrolled, and RecyclerView objects
     * to adapter changes made inside a scroll or layout pass.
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

  private class LoadViewHolder extends RecyclerView.ViewHolder {

    ProgressBar mProgressBar;

    public LoadViewHolder(View view) {
      super(view);
      mProgressBar = view.findViewById(R.id.progressBar);
    }

    /**
     * INVISIBLE keeps the footer's space in the grid while hiding the spinner.
     */
    public void bindData(boolean allDataLoaded) {
      if (allDataLoaded) {
        mProgressBar.setVisibility(View.INVISIBLE);
      } else {
        mProgressBar.setVisibility(View.VISIBLE);
      }
    }
  }

  private class GenresHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView titleView, viewCount;
    ImageView album;
    View root;
    /**
     * Stored at bind time so onClick opens the playlist this recycled holder currently shows.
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

    void bindAlbumData(int position) {
      this.position = position;
      String title = mPlaylistBeanList.get(position).getTitle();
      String thumbnail = mPlaylistBeanList.get(position).getThumbnail();
      // Only thumbnails containing "http" are loaded; for any other value the ImageView is left as
      // it was.
      if (thumbnail != null && thumbnail.contains("http")) {
        ImageUtil.loadImage(GenresLoadActivity.this, thumbnail, album);
      }
      titleView.setText(title);
      viewCount.setVisibility(View.VISIBLE);
      viewCount.setText(mPlaylistBeanList.get(position).getViews());
    }

    @Override
    public void onClick(View view) {
      // Opens the playlist first; whether an interstitial follows depends on
      // AdUtil.getRandomBoolean(60).
      TopListActivity.actionStart(GenresLoadActivity.this, mPlaylistBeanList.get(position));
      if (AdUtil.getRandomBoolean(60)) {
        AdmobInterstitialSingleton.getInstance(GenresLoadActivity.this).showInterstitial();
      }
    }
  }

}
