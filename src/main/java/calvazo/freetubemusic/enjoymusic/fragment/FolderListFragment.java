/*
 * Shows the songs of one folder, passed in through newInstance arguments, as a vertical list.
 * Tapping a row queues the whole list from that song and starts YTService. The more button opens
 * BottomMoreDialog and remembers the row, which onDeleteSuccess later removes from mDataList and
 * the adapter. playAllMusicOrder and playAllMusicShuffle replace the queue with the folder's
 * songs. cleanAllItem empties the folder in the database and on screen.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.FolderListAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.IVideoItemListener;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.dialog.BottomMoreDialog;
import calvazo.freetubemusic.enjoymusic.download.DownloadUtil;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.player.QueueLab;
import calvazo.freetubemusic.enjoymusic.player.YTService;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;

public class FolderListFragment extends Fragment implements BottomMoreDialog.Listener {
    private static final String ARG_SONGS = "param1";
    private static final String ARG_FOLDER = "param2";

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    Unbinder unbinder;

    List<MusicBean> mDataList;
    Folder mFolder;
    FolderListAdapter mFolderListAdapter;
    /**
     * Index of the row whose more dialog was opened last; onDeleteSuccess reads it.
     */
    int mDeletePosition;

    public static FolderListFragment newInstance(ArrayList<MusicBean> songs, Folder folder) {
        FolderListFragment fragment = new FolderListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_SONGS, songs);
        args.putParcelable(ARG_FOLDER, folder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mDataList and mFolder stay null, and initRecyclerView then returns
        // before creating an adapter.
        if (getArguments() != null) {
            mDataList = getArguments().getParcelableArrayList(ARG_SONGS);
            mFolder = getArguments().getParcelable(ARG_FOLDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    public void initRecyclerView() {
        // With no songs, no layout manager or adapter is set, so mFolderListAdapter stays null and
        // onDeleteSuccess and cleanAllItem skip the adapter step.
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(linearLayoutManager);
        mFolderListAdapter = new FolderListAdapter(getContext(), mDataList,mRvContent,new IVideoItemListener() {
            @Override
            public void onItemClick(MusicBean item) {
                // The full folder list goes to the queue together with the tapped song, not just
                // that one song.
                QueueLab.getQueueLab().addMusicListToQueue(mDataList, item);
                YTService.start(getActivity(), item);
            }

            @Override
            public void onMoreItemClick(MusicBean item) {
                BottomMoreDialog.newInstance(item, true, mFolder)
                        .show(getChildFragmentManager(), "dialog");
                // indexOf finds the first equal item, so when a song appears twice the earliest
                // matching row is the one remembered.
                mDeletePosition = mDataList.indexOf(item);
            }

            @Override
            public void onLovedClick(boolean isLoved,MusicBean item) {
                // When downloading is enabled, the heart starts a download instead of changing
                // favorites, and isLoved is ignored.
                if(SuperSp.isDownloadEnable(getActivity())){
                    DownloadUtil.startDownload(getActivity(),item);
                }else {
                    if (isLoved) {
                        DBHelper.saveToFavorite(item);
                    } else {
                        DBHelper.deleteFromFavorite(item);
                    }
                }
            }
            @Override
            public void onFailedClick() {

            }
        });
        mRvContent.setAdapter(mFolderListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the rv_content binding made in onCreateView.
        unbinder.unbind();
    }


    @Override
    public void onDeleteSuccess() {
        if (mFolderListAdapter != null) {
            // The list and the adapter are both shrunk at the same index so that their positions
            // stay aligned.
            mDataList.remove(mDeletePosition);
            mFolderListAdapter.removeItem(mDeletePosition);
        }
    }

    public void playAllMusicOrder() {
        if(mDataList == null || mDataList.size() == 0){
            return;
        }
        QueueLab.getQueueLab().clearQueues();
        // subList(0, size) is a view over the whole of mDataList, not a copy, so songs.get(0) is
        // the folder's current first song.
        List<MusicBean> songs = mDataList.subList(0, mDataList.size());
        QueueLab.getQueueLab().addMusicListToQueue(songs,songs.get(0));
        YTService.start(getActivity(),songs.get(0));
    }

    public void cleanAllItem() {
        // The folder is cleared in the database even when no adapter was ever created. mDataList
        // is emptied too, so play all and shuffle no longer queue the deleted songs.
        DBHelper.deleteAllVideo(mFolder);
        mDataList.clear();
        if (mFolderListAdapter != null){
            mFolderListAdapter.removeAllItem();
        }
    }

    public void playAllMusicShuffle() {
        if(mDataList == null || mDataList.size() == 0){
            return;
        }
        QueueLab.getQueueLab().clearQueues();
        List<MusicBean> songs = mDataList.subList(0, mDataList.size());
        // Because songs is a view, Collections.shuffle also reorders mDataList itself. The song
        // that starts is whichever lands first.
        Collections.shuffle(songs);
        QueueLab.getQueueLab().addMusicListToQueue(songs,songs.get(0));
        YTService.start(getActivity(),songs.get(0));
    }
}
