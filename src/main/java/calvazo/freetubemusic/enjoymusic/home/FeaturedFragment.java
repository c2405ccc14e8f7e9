/*
 * Fills the featured tab from one JSON document in Firebase Storage, kept in SuperSp as a cached
 * string with a save time. onCreateView binds the views and calls loadData. loadData reads the
 * cache when it is present and younger than a week, and downloads otherwise. Both paths parse the
 * text with Gson into a DiscoverModule and pass it to initView. initView builds FeaturedAdapter
 * with a listener that turns section and playlist taps into navigation and sometimes shows an
 * interstitial ad.
 */
package calvazo.freetubemusic.enjoymusic.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.FirebasePageLoadActivity;
import calvazo.freetubemusic.enjoymusic.activity.GenresLoadActivity;
import calvazo.freetubemusic.enjoymusic.activity.NewTopListActivity;
import calvazo.freetubemusic.enjoymusic.activity.TopListActivity;
import calvazo.freetubemusic.enjoymusic.adapter.FeaturedAdapter;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobInterstitialSingleton;
import calvazo.freetubemusic.enjoymusic.fragment.BaseFragment;
import calvazo.freetubemusic.enjoymusic.module.DiscoverModule;
import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;
import calvazo.freetubemusic.enjoymusic.mopub.AdUtil;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;

public class FeaturedFragment extends BaseFragment {
    private static final String TAG = "FeaturedFragment";
    Unbinder unbinder;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    FeaturedAdapter featuredAdapter;

    /**
     * Set at the start of loadData, before either load path runs; loadFromServer needs it.
     */
    private FirebaseStorage storage;
    private StorageReference mJsonRef;
    /**
     * Last parsed content; initView hands it to the adapter.
     */
    private DiscoverModule mDiscoverModule;

    public static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Loading starts every time the view is created, because fetchData is empty.
        loadData();

        return view;
    }

    private void loadData() {
        storage = FirebaseStorage.getInstance();
        // A null cache forces a download without looking at the saved time.
        if (SuperSp.getFireStorageCache(getContext()) == null) {
            loadFromServer();
        } else {
            // cache expires after one week
            long cacheAge = System.currentTimeMillis() - SuperSp.getFireStorageCacheTime(getContext());
            // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which fits in an int; a cache saved 8
            // days ago is past that and is downloaded again. A saved time in the future gives a
            // negative age and keeps the cache.
            if (cacheAge >= 7 * 24 * 60 * 60 * 1000) {
                loadFromServer();
            } else {
                loadFromCache();
            }
        }
    }

    private void loadFromServer() {
        // Every download reads this same fixed path.
        mJsonRef = storage.getReference().child("music/home/discover.json");
        // Long.MAX_VALUE sets no size limit, so the whole file is read into memory as one byte
        // array.
        mJsonRef.getBytes(Long.MAX_VALUE)
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        try {
                            // The checked exception that UTF-8 decoding can declare is handled by
                            // the catch below, along with parse errors.
                            String json = new String(bytes, "UTF-8");
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            mDiscoverModule = gson.fromJson(json, new TypeToken<DiscoverModule>() {
                            }.getType());
                            if (isAdded() && getView() != null) {
                                initView();
                            }
                            // Time and text are saved only after the text has parsed and, with
                            // the view up, been shown, so a bad download is not cached.
                            SuperSp.setFireStorageCacheTime(getContext(), System.currentTimeMillis());
                            SuperSp.setFireStorageCache(getContext(), json);
                        } catch (Exception e) {
                            // Decoding, saving or parse errors print a stack trace and hide the
                            // progress bar.
                            e.printStackTrace();
                            if (getView() != null) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On a storage or network failure only the spinner is hidden; the saved
                        // cache and its time stay as they were.
                        e.printStackTrace();
                        if (getView() != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Runs synchronously from onCreateView after binding, so the bound views exist when initView
     * uses them.
     */
    private void loadFromCache() {
        String cache = SuperSp.getFireStorageCache(getContext());
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        mDiscoverModule = gson.fromJson(cache, new TypeToken<DiscoverModule>() {
        }.getType());
        if (isAdded()) {
            initView();
        }

    }

    /**
     * Needs the bound views and a parsed mDiscoverModule, and builds a new adapter on each call.
     */
    private void initView() {
        // Hides the spinner first; a failed load hides it in loadFromServer.
        mProgressBar.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Section taps arrive as names matched against fixed strings; a name that matches none
        // opens nothing.
        featuredAdapter = new FeaturedAdapter(getContext(), mDiscoverModule, new IHomeListener() {
            @Override
            public void onViewAllClick(String name) {
                // "Top World" and "Genres" page their collection; "Top Charts" opens the song charts.
                if (name.equals("Top World")) {
                    Intent intent = new Intent(getContext(), FirebasePageLoadActivity.class);
                    intent.putExtra("db_name", "country");
                    startActivity(intent);
                } else if (name.equals("Mood")) {
                    // the Mood topic's playlists that HomeServices preloaded, paged on by rank
                    ArrayList<HomePlaylist> moods = HomeData.getInstance().getDataSet().get(name);
                    // With no Mood list in HomeData yet, the tap opens nothing.
                    if (moods != null) {
                        LoadAllActivity.actionStart(getContext(), moods, name);
                    }
                } else if (name.equals("Top Charts")) {
                    NewTopListActivity.actionStart("top_songs_list", getContext());
                } else if (name.equals("Genres")) {
                    Intent intent = new Intent(getContext(), FirebasePageLoadActivity.class);
                    intent.putExtra("db_name", "genres");
                    startActivity(intent);
                }
                // Checked after every section tap, matched or not; an interstitial shows only when
                // AdUtil.getRandomBoolean(60) returns true.
                if (AdUtil.getRandomBoolean(60)) {
                    AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                }
            }

            @Override
            public void onPlaylistItemClick(PlaylistBean item) {
                // Playlists typed "genres" open the genres screen; any other type, including null,
                // opens the top list.
                if ("genres".equals(item.getType())) {
                    GenresLoadActivity.actionStart(getContext(), item);
                } else {
                    TopListActivity.actionStart(getContext(), item);
                }
                if (AdUtil.getRandomBoolean(60)) {
                    AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                }
            }
        });

        mRvContent.setAdapter(featuredAdapter);
        mRvContent.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the download callbacks check getView() before touching the
        // spinner.
        unbinder.unbind();
    }

    /**
     * Left empty because loading runs from onCreateView instead.
     */
    @Override
    public void fetchData() {
    }
}
