/*
 * Builds the personal library screen. It has fixed entries for favorites, recent history, local
 * music, download tasks and folder creation, plus a list of folders read from the database. The
 * folder list is reloaded, with a fresh adapter, on every onResume and after a folder is created.
 * The fragment registers with EventBus in onCreateView and unregisters in onDestroyView, and in
 * between an FBEvent can reveal the download entry. Most entry clicks open a screen and then may
 * show an interstitial ad.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.FolderActivity;
import calvazo.freetubemusic.enjoymusic.activity.ManageListActivity;
import calvazo.freetubemusic.enjoymusic.activity.NewArtistListActivity;
import calvazo.freetubemusic.enjoymusic.activity.TopListActivity;
import calvazo.freetubemusic.enjoymusic.adapter.FolderAdapter;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobConfig;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobInterstitialSingleton;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobNative;
import calvazo.freetubemusic.enjoymusic.admediation.AmListener;
import calvazo.freetubemusic.enjoymusic.bus.FBEvent;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.dialog.CreateFolderDialog;
import calvazo.freetubemusic.enjoymusic.dialog.IDialogInterface;
import calvazo.freetubemusic.enjoymusic.download.DownloadActivity;
import calvazo.freetubemusic.enjoymusic.download.DownloadUtil;
import calvazo.freetubemusic.enjoymusic.module.ArtistBean;
import calvazo.freetubemusic.enjoymusic.mopub.AdUtil;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends Fragment {

    private static final String TAG = "MyFragment";
    /**
     * Bound to ad_container, which holds the native ad view.
     */
    @BindView(R.id.ad_container)
    LinearLayout mAdContainer;

    /**
     * Created only in loadAd, which onCreateView calls under one SuperSp check, so it may stay
     * null.
     */
    AdmobNative mAdmobNative;

    @BindView(R.id.rv_playlist)
    RecyclerView mRvPlaylist;
    /**
     * loadAllData replaces this list as a whole each time it runs; it is not refreshed in place.
     */
    List<Folder> mFolderList;
    FolderAdapter mFolderAdapter;

    @BindView(R.id.rl_my_favorite)
    View mRlMyFavorite;

    @BindView(R.id.rl_recently)
    View mRlRecently;

    @BindView(R.id.rl_local_music)
    View mLocalMusic;

    @BindView(R.id.rl_create_folder)
    RelativeLayout mRlCreateFolder;

    @BindView(R.id.btn_edit)
    TextView mBtnEdit;

    @BindView(R.id.rl_download_task)
    RelativeLayout rlDownloadTask;


    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_my_fragment, container, false);

        ButterKnife.bind(this, view);
        // Registration is tied to the view and matches the unregister in onDestroyView, so events
        // that arrive while no view exists are not delivered here.
        EventBus.getDefault().register(this);
        // The download entry's visibility follows the SuperSp setting at view creation. onFBEvent
        // can show the entry later but never hides it.
        if (SuperSp.isDownloadEnable(getContext())) {
            rlDownloadTask.setVisibility(View.VISIBLE);
        } else {
            rlDownloadTask.setVisibility(View.GONE);
        }
        if (SuperSp.isFromFacebook(getContext())) {
            loadAd();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Any exception from unregistering is printed and swallowed, so view teardown still
            // finishes.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFBEvent(FBEvent event) {
        if (SuperSp.isDownloadEnable(getContext())) {
            rlDownloadTask.setVisibility(View.VISIBLE);
        }
    }

    private void loadAd() {
        mAdmobNative = new AdmobNative();
        // The native ad fills mAdContainer using the admob_native_middle layout. Only success has
        // a body, and isAdded guards against the fragment having been detached before the callback
        // arrives.
        mAdmobNative.load(getContext(), AdmobConfig.AD_NATIVE_SPLASH, mAdContainer, R.layout.admob_native_middle, new AmListener() {
            @Override
            public void success() {
                if (isAdded()) {
                    mAdContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed() {

            }

            @Override
            public void onBannerSuccess(AdView adView) {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here makes folders that were created, renamed or deleted on other screens
        // appear when the user returns to this one.
        loadAllData();
    }

    void loadAllData() {
        // Each call builds a new adapter and layout manager, replacing the previous ones rather
        // than updating them.
        mFolderList = DBHelper.getFoldersToManage();
        mFolderAdapter = new FolderAdapter(getContext(), mFolderList, mRvPlaylist, new FolderAdapter.IFolderListener() {
            @Override
            public void onFolderItemClick(Folder folder) {
                // Artist folders open the artist screen with an ArtistBean rebuilt from the
                // folder's name, unique id and thumbnail. Other folders go to FolderActivity when
                // their type is FOLDER_TYPE_USER and to TopListActivity otherwise.
                if ("artist".equals(folder.getDb_type())) {
                    ArtistBean artistBean = new ArtistBean();
                    artistBean.setTitle(folder.getFolder_name());
                    artistBean.setId(folder.getUnique_id());
                    artistBean.setThumbnail(folder.getThumbnail());
                    NewArtistListActivity.actionStart(artistBean, getContext());
                } else {
                    if ("FOLDER_TYPE_USER".equals(folder.getFolder_type())) {
                        FolderActivity.actionStart(getContext(), folder);
                    } else {
                        TopListActivity.actionStart(getContext(), folder);
                    }
                }
            }
        });
        mRvPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvPlaylist.setAdapter(mFolderAdapter);
    }

    @OnClick(R.id.rl_local_music)
    public void onLocalMusic() {
        // The interstitial is requested after navigation starts, and only when
        // AdUtil.getRandomBoolean(60) returns true. Each entry click below follows the same
        // pattern.
        DownloadUtil.startLocalMusic(getActivity());
        if (AdUtil.getRandomBoolean(60)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    @OnClick(R.id.btn_edit)
    public void onViewClicked() {
        // Changes made in ManageListActivity appear here on return, through the reload in
        // onResume.
        startActivity(new Intent(getActivity(), ManageListActivity.class));
        if (AdUtil.getRandomBoolean(60)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }


    @OnClick(R.id.rl_recently)
    void OnRecently() {
        // Recent history and favorites are both ordinary folders fetched from DBHelper and shown
        // by FolderActivity.
        FolderActivity.actionStart(getContext(), DBHelper.getHistoryFolder());
        if (AdUtil.getRandomBoolean(60)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    @OnClick(R.id.rl_my_favorite)
    void OnMyFavorite() {
        FolderActivity.actionStart(getContext(), DBHelper.getFavoriteFolder());
        if (AdUtil.getRandomBoolean(60)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    @OnClick(R.id.rl_download_task)
    public void onDownClicked() {
        startActivity(new Intent(getActivity(), DownloadActivity.class));
        if (AdUtil.getRandomBoolean(60)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    @OnClick(R.id.rl_create_folder)
    void onCreateFolder() {
        // Only a positive click reloads the folder list, so a cancelled dialog leaves the list as
        // it is.
        CreateFolderDialog.createAddDialog(getActivity(), new IDialogInterface() {
            @Override
            public void OnPositiveClick() {
                loadAllData();
            }

            @Override
            public void OnNegativeClick() {

            }
        }).show();
    }
}
