/*
 * Shows each list entry as a hot_item card with a cover and three numbered song lines.
 * onBindViewHolder passes each entry to HotItemViewHolder.bindData. For a HomePlaylist, bindData
 * loads the cover from Firebase Storage and calls loadPlaylistTitle, which queries the YouTube
 * Data API through the Retrofit YService built in the constructor and hands the videos to
 * setTextTitle. setTextTitle trims each title and writes it into the three lines. The tag on the
 * first line carries the running request between bindings, and a click on a card returns the raw
 * entry through IHotItemListener.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.home.HomePlaylist;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.module.PlaylistItemModule;
import calvazo.freetubemusic.enjoymusic.module.VideoModule;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.retrofit.YConfig;
import calvazo.freetubemusic.enjoymusic.retrofit.YService;
import calvazo.freetubemusic.enjoymusic.retrofit.YUtils;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HottestAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private List<T> mDataList;
    private String mHeadTitle;
    private IHotItemListener mHotItemListener;
    /**
     * These are codes for onCreateViewHolder, but getItemViewType returns NORMAL_TYPE for every
     * position, so every row here is built from hot_item.
     */
    private final int HEAD_TYPE = 22;
    private final int NORMAL_TYPE = 33;

    FirebaseStorage mFirebaseStorage;
    StorageReference mStorageReference;

    Retrofit retrofit;
    YService mYService;


    /**
     * The list is held by reference, and each entry maps to exactly one row, since there is no
     * title row here.
     */
    public HottestAdapter(Context mContext, RecyclerView mRecyclerView, List<T> mDataList, String headTitle, IHotItemListener listener) {
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        this.mDataList = mDataList;
        this.mHeadTitle = headTitle;
        this.mHotItemListener = listener;
        //init firebase
        mFirebaseStorage = FirebaseStorage.getInstance();
        mStorageReference = mFirebaseStorage.getReference();

        //init service
        retrofit = new Retrofit.Builder().baseUrl(NetConfig.url("https://www.googleapis.com/youtube/v3/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // This one service is shared by every holder of this adapter, and every request in
        // loadPlaylistTitle goes through it.
        mYService = retrofit.create(YService.class);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == HEAD_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.head_title, parent, false);
            holder = new HotHeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.hot_item, parent, false);
            holder = new HotItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions map one-to-one to list indexes here, with no offset for a head row.
        if (holder instanceof HottestAdapter.HotItemViewHolder) {
            ((HotItemViewHolder) holder).bindData(mDataList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per entry, so an empty list shows no rows.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return NORMAL_TYPE;
    }

    public class HotHeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_head)
        TextView mTextView;

        public HotHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The head text is set once, when the holder is created.
            mTextView.setText(mHeadTitle);
        }
    }

    public class HotItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView mImageView;
        @BindView(R.id.tv_song_one)
        TextView mTextViewOne;
        @BindView(R.id.tv_song_two)
        TextView mTextViewTwo;
        @BindView(R.id.tv_song_three)
        TextView mTextViewThree;

        /**
         * This is the list index of the bound entry, set in bindData and read by onHotItemClick.
         */
        int position;

        public HotItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rl_hot_item)
        void onHotItemClick() {
            // Passes the raw entry at the stored index to the listener.
            mHotItemListener.onItemClick(mDataList.get(position));
        }

        private void bindData(T data, int pos) {

            this.position = pos;
            // Entries that are not HomePlaylist skip both the cover load and the title load, so a
            // recycled row keeps what it showed before.
            if (data instanceof HomePlaylist) {
                HomePlaylist item = (HomePlaylist) data;

                //load cover
                StorageReference reference = mStorageReference.child("music/image" + item.getThumbnail());
                ImageUtil.loadImage(mContext, reference, mImageView);

                //load title
                loadPlaylistTitle(mTextViewOne, mTextViewTwo, mTextViewThree, item);
            }
        }

    }

    /**
     * With a playlist id, the first up to 3 playlist items are fetched and their videos looked up.
     * Otherwise the first three ids of the video list are looked up. Requests run on the io
     * scheduler and results reach the views on the main thread. Errors are ignored, so the rows
     * keep their previous text. The request is kept as the first row's tag until they are rebound.
     */
    private void loadPlaylistTitle(TextView one, TextView two, TextView three, HomePlaylist item) {
        // A request still running for the entry these rows showed before is dropped.
        if (one.getTag() instanceof Disposable) {
            ((Disposable) one.getTag()).dispose();
        }

        // A non-null playlist id takes the two-request path. The other branch calls size on
        // getVideoListId, so it needs that list to be non-null.
        if (item.getPlaylistId() != null) {
            // subscribeOn(io) moves the first request off the main thread, and flatMap subscribes
            // the second request from the thread that delivers the first result.
            mYService.listPlaylistItem("playlistItems", YConfig.getPlaylistItemOptionMap(item.getPlaylistId(), null , 3))
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<PlaylistItemModule, ObservableSource<VideoModule>>() {
                        @Override
                        public ObservableSource<VideoModule> apply(@NonNull PlaylistItemModule module) throws Exception {
                            // The playlist items are reduced to their video ids so that the second
                            // request can fetch those videos, whose titles are shown.
                            List<String> listVideoId = YUtils.convertToVideoIdList(module);
                            return mYService.listVideo("videos", YConfig.getVideoOptionMap(listVideoId));
                        }
                    })
                    .map(new Function<VideoModule, List<MusicBean>>() {
                        @Override
                        public List<MusicBean> apply(@NonNull VideoModule module) throws Exception {
                            // setTextTitle later reads the titles of the first three MusicBean
                            // entries produced here.
                            return YUtils.convertToVideoList(module);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<MusicBean>>() {
                        // onSubscribe runs on the thread that calls subscribe, before bindData
                        // returns, so the tag is already set if the row is rebound right away.
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            one.setTag(d);
                        }

                        @Override
                        public void onNext(@NonNull List<MusicBean> musicBeans) {
                            // Any exception from setTextTitle, such as fewer than three videos
                            // coming back, is swallowed here, so nothing propagates into the
                            // stream and the rows keep their earlier text.
                            try {
                                setTextTitle(one, two, three, musicBeans);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Looks up at most the first three video ids; a shorter list is looked up whole.
            mYService.listVideo("videos", YConfig.getVideoOptionMap(item.getVideoListId().subList(0, Math.min(3, item.getVideoListId().size()))))
                    .subscribeOn(Schedulers.io())
                    .map(new Function<VideoModule, List<MusicBean>>() {
                        @Override
                        public List<MusicBean> apply(VideoModule videoModule) throws Exception {
                            // This is the same conversion as on the playlist path, but the video
                            // ids come straight from the entry, so a single request is enough.
                            return YUtils.convertToVideoList(videoModule);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<MusicBean>>() {
                        // The Disposable is stored as the tag right away, as on the playlist path,
                        // so that a later rebinding can cancel this request.
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            one.setTag(d);
                        }

                        @Override
                        public void onNext(@NonNull List<MusicBean> musicBeans) {
                            // Same guard as the playlist path: an exception from setTextTitle,
                            // such as fewer than three results, leaves the rows unchanged.
                            try {
                                setTextTitle(one, two, three, musicBeans);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Writes the first three titles as "1 …", "2 …" and "3 …". Each title is cut to the text after
     * its first '-' and before its first '(', or before its first '[' if there is no '('. For
     * example, "Artist - Song (Official)" has '-' at 7 and '(' at 14, so it becomes "1  Song "
     * with its spaces kept.
     */
    private void setTextTitle(TextView one, TextView two, TextView three, List<MusicBean> musicBeans) {
        // Exactly three entries are read before the try block, so a shorter list throws out of
        // this method to the caller.
        String[] title = {musicBeans.get(0).getTitle(), musicBeans.get(1).getTitle(), musicBeans.get(2).getTitle()};
        // If '(' or '[' comes before the first '-', substring throws and the catch ends the loop.
        // That title and all later ones keep their full text, while earlier ones stay trimmed.
        try {
            for (int i = 0; i < title.length; i++) {
                String value = title[i];
                // Without a '-', indexOf returns -1, so the cut starts at index 0 and the
                // beginning of the title is kept.
                int subStart = value.indexOf("-");
                int subStop = value.indexOf("(");
                int subStopSq = value.indexOf("[");
                // '(' wins over '[' even when the '[' comes earlier in the title.
                if (subStop != -1) {
                    title[i] = value.substring(subStart + 1, subStop);
                } else if (subStopSq != -1) {
                    title[i] = value.substring(subStart + 1, subStopSq);
                } else {
                    title[i] = value.substring(subStart + 1);
                }
            }
        } catch (Exception e) {
        }
        // The text is set after the loop whether or not the trimming finished.
        one.setText("1 " + title[0]);
        two.setText("2 " + title[1]);
        three.setText("3 " + title[2]);
    }
}
