/*
 * Shows a charts tab: four fixed rows open chart lists, and two lists are filled from Firestore.
 * fetchData starts two loadData calls. Each asynchronous answer, if the fragment is still added
 * with its view up, stores the parsed HomePlaylist list in mDataMap under its topic. It then
 * builds one of the lists, chosen by whether the topic equals the string "null". ButterKnife binds
 * the views in onCreateView and clears them in onDestroyView, so every callback checks for a live
 * view before touching them.
 */
package calvazo.freetubemusic.enjoymusic.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.NewTopListActivity;
import calvazo.freetubemusic.enjoymusic.activity.TopListActivity;
import calvazo.freetubemusic.enjoymusic.adapter.GlobalAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.HottestAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.IHotItemListener;
import calvazo.freetubemusic.enjoymusic.fragment.BaseFragment;
import calvazo.freetubemusic.enjoymusic.view.GlobalItemDecoration;

/**
 * Tab with two Firestore-backed lists: a vertical hottest list and a three-column grid. The
 * progress bar hides once both loads have answered, succeeded or failed, while the view is up.
 */
public class ChartsFragment extends BaseFragment {
    private static final String TAG = "ChartsFragment";
    /**
     * Set in onCreateView and released in onDestroyView; the bound fields are null after the
     * release.
     */
    Unbinder unbinder;

    @BindView(R.id.rv_hottest)
    RecyclerView mRvHottest;
    @BindView(R.id.rv_global)
    RecyclerView mRvGlobal;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    HottestAdapter<HomePlaylist> mHottestAdapter;
    GlobalAdapter<HomePlaylist> mGlobalAdapter;

    /**
     * Parsed results keyed by topic; a repeated topic replaces the earlier list, and both list
     * builders read the entry stored under the key "null".
     */
    Map<String,List<HomePlaylist>> mDataMap = new HashMap<>();
    /**
     * Counts loads answered while the view is up. It is never reset, so once it reaches 2 the bar
     * stays hidden for the rest of this instance's life.
     */
    private int progress=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second, container, false);
        unbinder = ButterKnife.bind(this,view);
        // A row for each of the four charts, above the two lists, opens that chart.
        int[] rows = {R.id.top_songs, R.id.top_music_video, R.id.top_trending, R.id.top_artist};
        // Parallel to rows: index i of each array goes together, e.g. i = 1 ties the
        // top_music_video row to "top_mv_list", so both arrays must keep the same length and
        // order.
        String[] types = {"top_songs_list", "top_mv_list", "trending_mv_list", "artist_list"};
        for (int i = 0; i < rows.length; i++) {
            // Copied to a final local so each anonymous listener captures its own chart type
            // rather than the changing loop index.
            final String type = types[i];
            view.findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewTopListActivity.actionStart(type, getContext());
                }
            });
        }
        return view;
    }
    /**
     * Queries the topic document's subcollection in ascending date order and returns at once,
     * before any result arrives; if no Firestore instance is returned nothing is loaded and the
     * progress counter never moves.
     */
    public void loadData(String topic) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        if (db==null) {
            return;
        }
        db.collection("null").document(topic).collection("null")
                .orderBy("date").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Views and resources are only touched while added with the view up.
                            if (isAdded() && getView() != null){
                                List<HomePlaylist> dataList = new ArrayList<>();
                                // Each document is mapped onto HomePlaylist by field name, and the
                                // list keeps the query's date order.
                                for (DocumentSnapshot document : task.getResult()) {
                                    dataList.add(document.toObject(HomePlaylist.class));
                                }
                                mDataMap.put(topic,dataList);
                                // The topic picks the target: the string "null" builds the hottest
                                // list, and any other topic builds the grid.
                                if ("null".equals(topic)){
                                    initHotRecyclerView();
                                }else {
                                    initGlobalRecyclerView();
                                }
                            }

                        }else {
                            Log.d(TAG, "Error getting documents: "+topic+"--->", task.getException());
                        }
                        // A failed load counts as answered too, so the bar hides once both lists
                        // have answered.
                        if (isAdded() && getView() != null){
                            progress++;
                            if (progress>=2){
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }


    /**
     * Runs its setup only once: when the adapter already exists, later answers update mDataMap but
     * leave this list as first built.
     */
    private void initHotRecyclerView(){
        if (mHottestAdapter==null){
            mHottestAdapter = new HottestAdapter<>(getContext(),mRvHottest,mDataMap.get("null"),"Hottest Music",new IHotItemListener() {
                @Override
                public void onItemClick(Object object) {
                    if (object instanceof HomePlaylist){
                        TopListActivity.actionStart(getContext(), (HomePlaylist) object);
                    }
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRvHottest.setAdapter(mHottestAdapter);
            mRvHottest.setLayoutManager(layoutManager);
            // With nested scrolling off, this RecyclerView does not dispatch nested scroll events
            // to a scrolling parent.
            mRvHottest.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Has no already-built check: each call makes a new adapter and layout manager and adds one
     * more GlobalItemDecoration.
     */
    void initGlobalRecyclerView(){
        mGlobalAdapter = new GlobalAdapter<>(getContext(),mRvGlobal,mDataMap.get("null"),"Global Music",new IHotItemListener() {
            @Override
            public void onItemClick(Object object) {
                if (object instanceof HomePlaylist){
                    TopListActivity.actionStart(getContext(), (HomePlaylist) object);
                }
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
        // Item 0 fills all three columns and the rest take one each; with seven items that is one
        // full-width row followed by two rows of three.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
        mRvGlobal.setAdapter(mGlobalAdapter);
        mRvGlobal.setLayoutManager(layoutManager);
        // The decoration gets the column count and the home_item_margin_small dimension, truncated
        // to whole pixels.
        mRvGlobal.addItemDecoration(new GlobalItemDecoration(3,getResources().getDimensionPixelOffset(R.dimen.home_item_margin_small)));
        mRvGlobal.setNestedScrollingEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the isAdded and getView checks in loadData keep late answers
        // from touching them.
        unbinder.unbind();
    }

    @Override
    public void fetchData() {
        // Two loads start here; once both have answered with the view up, the counter reaches 2
        // and the bar hides.
        loadData("null");
        loadData("null");
    }
}
