/*
 * Shows a playlist's songs in a list and plays, downloads, favorites or saves them. onCreate reads
 * the PlaylistBean from the arguments. onCreateView builds the adapter over mDataList and calls
 * loadMusic, which picks one of four sources and hands the result to showMusic; on a network error
 * or when nothing is saved, that result is an empty list. showMusic refills mDataList in place.
 * The adapter and the public play and save methods read that same list, so they act on whatever
 * was shown last.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.LoadState;
import calvazo.freetubemusic.enjoymusic.adapter.NewTopListAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.app.AppContext;
import calvazo.freetubemusic.enjoymusic.database.cloudstore.firebase.FirestoreUtil;
import calvazo.freetubemusic.enjoymusic.database.local.DBConfig;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.database.local.bean.FolderDao;
import calvazo.freetubemusic.enjoymusic.dialog.BottomMoreDialog;
import calvazo.freetubemusic.enjoymusic.download.DownloadUtil;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;
import calvazo.freetubemusic.enjoymusic.module.PlaylistItemModule;
import calvazo.freetubemusic.enjoymusic.module.VideoModule;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.player.QueueLab;
import calvazo.freetubemusic.enjoymusic.player.YTService;
import calvazo.freetubemusic.enjoymusic.retrofit.YConfig;
import calvazo.freetubemusic.enjoymusic.retrofit.YService;
import calvazo.freetubemusic.enjoymusic.retrofit.YUtils;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The songs of one playlist: those the bean carries (looked up when it carries only their ids),
 * else those of its playlist id over the Data API, else those saved in the database for it.
 */
public class TopListFragment extends Fragment {
    /**
     * Key under which newInstance stores the bean in the fragment arguments, which the framework
     * keeps when it re-creates the fragment.
     */
    private static final String ARG_PLAYLIST = "ARG_PLAYLIST";

    RecyclerView mRvContent;
    ProgressBar mProgressBar;

    PlaylistBean mPlaylistBean;
    /**
     * Created once and never replaced, because the adapter holds this same list instance.
     */
    List<MusicBean> mDataList = new ArrayList<>();

    public static TopListFragment newInstance(PlaylistBean playlistBean) {
        TopListFragment fragment = new TopListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PLAYLIST, playlistBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built by newInstance; otherwise getArguments returns
        // null.
        mPlaylistBean = getArguments().getParcelable(ARG_PLAYLIST);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_list, container, false);
        mRvContent = view.findViewById(R.id.rv_content);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(new NewTopListAdapter<>(getContext(), mDataList, 0, new ItemListener<MusicBean>() {
            @Override
            public void onItemClick(MusicBean musicBean) {
                // Replaces the queue with the whole displayed list, makes the clicked song the
                // current one, then starts playback.
                QueueLab.getQueueLab().clearQueues();
                QueueLab.getQueueLab().addMusicListToQueue(mDataList, musicBean);
                YTService.start(getActivity(), musicBean);
            }

            @Override
            public void onFavoriteClick(boolean isChecked, MusicBean musicBean) {
                // With downloads enabled, the heart button downloads the song instead of changing
                // its favorite state.
                if (SuperSp.isDownloadEnable(getActivity())) {
                    DownloadUtil.startDownload(getActivity(), musicBean);
                } else if (isChecked) {
                    DBHelper.saveToFavorite(musicBean);
                } else {
                    DBHelper.deleteFromFavorite(musicBean);
                }
            }

            @Override
            public void onMoreItemClick(MusicBean musicBean) {
                // The child fragment manager ties the dialog to this fragment's lifecycle.
                BottomMoreDialog.newInstance(musicBean, false).show(getChildFragmentManager(), "dialog");
            }

            @Override
            public void onLoadingClick(LoadState loadState) {
            }
        }));
        // Called after the adapter is set, because showMusic notifies the adapter and runs
        // synchronously in two of the branches.
        loadMusic();
        return view;
    }

    private void loadMusic() {
        List<MusicBean> carried = mPlaylistBean.getMusicBeanList();
        // Only the first song's title is checked: a null title there is taken to mean the whole
        // list carries only ids.
        if (carried != null && carried.size() != 0 && carried.get(0).getTitle() == null) {
            // Songs carried by id alone (a Home playlist's video list) are looked up by their ids.
            List<String> ids = new ArrayList<>();
            for (MusicBean song : carried) {
                ids.add(song.getVideoId());
            }
            // Observable.just wraps the ids, so this path shares loadVideos with the playlist
            // path.
            loadVideos(service(), Observable.just(ids));
        } else if (carried != null && carried.size() != 0) {
            showMusic(carried);
        } else if (!TextUtils.isEmpty(mPlaylistBean.getPlaylistId())) {
            // An empty carried list falls through to the playlist id, and then to the saved
            // folder.
            loadFromPlaylistId(mPlaylistBean.getPlaylistId());
        } else {
            Folder folder = findSavedFolder();
            // When no folder is saved, an empty list is shown, which still hides the progress bar.
            showMusic(folder == null ? new ArrayList<MusicBean>() : DBHelper.getVideoByFolder(folder));
        }
    }

    /**
     * Builds a new Retrofit client on every call; NetConfig.url supplies the base URL.
     */
    private YService service() {
        return new Retrofit.Builder().baseUrl(NetConfig.url(YConfig.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(YService.class);
    }

    private void loadFromPlaylistId(String playlistId) {
        YService service = service();
        // Fetches the playlist's items and keeps only their video ids for the second request in
        // loadVideos.
        loadVideos(service, service.listPlaylistItem(YConfig.TYPE_PLAYLIST_ITEM, YConfig.getPlaylistItemOptionMap(playlistId, null))
                .map(new Function<PlaylistItemModule, List<String>>() {
                    @Override
                    public List<String> apply(PlaylistItemModule module) {
                        return YUtils.convertToVideoIdList(module);
                    }
                }));
    }

    private void loadVideos(final YService service, Observable<List<String>> videoIds) {
        // The network work runs on the io scheduler, and results return to the main thread before
        // any view is touched.
        videoIds.subscribeOn(Schedulers.io())
                .flatMap(new Function<List<String>, ObservableSource<VideoModule>>() {
                    @Override
                    public ObservableSource<VideoModule> apply(List<String> ids) {
                        // One video request per id list turns the ids into full video details.
                        return service.listVideo(YConfig.TYPE_VIDEO, YConfig.getVideoOptionMap(ids));
                    }
                })
                .map(new Function<VideoModule, List<MusicBean>>() {
                    @Override
                    public List<MusicBean> apply(VideoModule module) {
                        return YUtils.convertToVideoList(module);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MusicBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<MusicBean> musicBeans) {
                        showMusic(musicBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any error the list is emptied and the progress bar hidden, rather
                        // than spinning forever.
                        showMusic(new ArrayList<MusicBean>());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showMusic(List<MusicBean> musicBeans) {
        // Cleared and refilled rather than replaced, so the adapter keeps seeing the same list.
        mDataList.clear();
        mDataList.addAll(musicBeans);
        mRvContent.getAdapter().notifyDataSetChanged();
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The folder the bean stands for, built as TopListActivity builds it from a bean.
     */
    private Folder toFolder() {
        Folder folder = new Folder();
        String type = mPlaylistBean.getType();
        // Curated and search playlists become YouTube folders; every other type becomes a database
        // folder.
        boolean youtube = FirestoreUtil.curated_playlist.equals(type) || FirestoreUtil.search_playlist.equals(type);
        folder.setFolder_type(youtube ? DBConfig.FOLDER_TYPE_YOUTUBE : DBConfig.FOLDER_TYPE_DATABASE);
        folder.setFolder_name(mPlaylistBean.getTitle());
        folder.setUpdate_time(mPlaylistBean.getUpdate_date());
        folder.setCreate_time(mPlaylistBean.getCreate_date());
        folder.setThumbnail(mPlaylistBean.getThumbnail());
        folder.setUnique_id(mPlaylistBean.getId());
        folder.setDb_type(type);
        folder.setDb_type_id(mPlaylistBean.getType_id());
        folder.setDb_type_category(mPlaylistBean.getType_category());
        folder.setPlaylist_id(mPlaylistBean.getPlaylistId());
        folder.setVideo_count(mPlaylistBean.getCount());
        folder.setViews(mPlaylistBean.getViews());
        return folder;
    }

    private Folder findSavedFolder() {
        // Without an id and a type there is nothing to match, and loadMusic then shows an empty
        // list.
        if (mPlaylistBean.getId() == null || mPlaylistBean.getType() == null) {
            return null;
        }
        // Looks up saved folders by the bean's id and type; several folders may match.
        List<Folder> folders = AppContext.getDaoSession().getFolderDao().queryBuilder()
                .where(FolderDao.Properties.Unique_id.eq(mPlaylistBean.getId()),
                        FolderDao.Properties.Db_type.eq(mPlaylistBean.getType())).list();
        for (Folder folder : folders) {
            // A genre folder matches only when its type id also equals the bean's; for any other
            // type, the first folder found is returned.
            if (!FirestoreUtil.new_db_genres.equals(folder.getDb_type()) || TextUtils.equals(folder.getDb_type_id(), mPlaylistBean.getType_id())) {
                return folder;
            }
        }
        return null;
    }

    public void saveToMyMusic() {
        // Creates the user folder from the bean, then saves every song currently shown into it.
        Folder folder = DBHelper.createUserFolder(toFolder());
        for (MusicBean musicBean : mDataList) {
            DBHelper.saveToFolder(musicBean, folder);
        }
    }

    public void playAllMusicOrder() {
        // Passes a copy, so the queue does not share the list that later loads refill.
        playAll(new ArrayList<>(mDataList));
    }

    public void playAllMusicShuffle() {
        List<MusicBean> songs = new ArrayList<>(mDataList);
        // Only the copy is shuffled, so the displayed order stays unchanged.
        Collections.shuffle(songs);
        playAll(songs);
    }

    private void playAll(List<MusicBean> songs) {
        // An empty list does nothing, and the current queue is not cleared.
        if (songs.size() == 0) {
            return;
        }
        QueueLab.getQueueLab().clearQueues();
        // The first song of the given order becomes the current one and is the one started.
        QueueLab.getQueueLab().addMusicListToQueue(songs, songs.get(0));
        YTService.start(getActivity(), songs.get(0));
    }
}
