/*
 * Shows a list in a RecyclerView as one title row followed by one card per list entry.
 * getItemViewType marks position 0 as the head type, onCreateViewHolder inflates head_title or
 * hot_global_item to match, and onBindViewHolder shifts every position down by one so that list
 * index 0 appears in row 1. Item rows for HomePlaylist entries load their cover from Firebase
 * Storage and take their title from the entry, and a click hands the entry back through
 * IHotItemListener. The constructor also builds a Retrofit YService on the YouTube Data API base
 * URL.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.home.HomePlaylist;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.retrofit.YService;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class GlobalAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context         mContext;
    private RecyclerView    mRecyclerView;
    private List<T>         mDataList;
    private IHotItemListener mHotItemListener;
    private String          mHeadTitle;
    /**
     * These are view-type codes for onCreateViewHolder, where any value other than HEAD_TYPE
     * yields an item row.
     */
    private final int       HEAD_TYPE       = 22;
    private final int       NORMAL_TYPE     = 33;

    FirebaseStorage mFirebaseStorage;
    StorageReference mStorageReference;
    Retrofit retrofit;
    YService mYService;



    /**
     * The list is held by reference, so later changes to it appear only after the caller notifies
     * the adapter.
     */
    public GlobalAdapter(Context mContext, RecyclerView mRecyclerView, List<T> mDataList, String mHeadTitle, IHotItemListener listener) {
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        this.mDataList = mDataList;
        this.mHeadTitle = mHeadTitle;
        this.mHotItemListener = listener;

        //init firebase
        mFirebaseStorage = FirebaseStorage.getInstance();
        mStorageReference = mFirebaseStorage.getReference();

        //init service
        retrofit = new Retrofit.Builder().baseUrl(NetConfig.url("https://www.googleapis.com/youtube/v3/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        mYService = retrofit.create(YService.class);

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == HEAD_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.head_title, parent, false);
            holder = new HotHeadViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.hot_global_item, parent, false);
            holder = new HotItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only item holders are bound, because the head sets its text once in its constructor. For
        // example, row 3 binds list index 2 and stores that index for the click handler.
        if (holder instanceof GlobalAdapter.HotItemViewHolder) {
            ((HotItemViewHolder) holder).bindData(mDataList.get(position-1), position-1);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still gives a count of 1, so only the title row is shown.
        return mDataList.size() + 1; // +1 for hot head
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEAD_TYPE : NORMAL_TYPE;
    }

    public class HotHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_head) TextView mTextView;

        public HotHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The title is read from mHeadTitle when the holder is created, so the head keeps that
            // text for as long as the holder lives.
            mTextView.setText(mHeadTitle);
        }
    }

    public class HotItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover) ImageView mImageView;
        @BindView(R.id.tv_title) TextView mTextTitle;
        /**
         * This is the mDataList index of the entry last bound, not the adapter position, and
         * onItemClick reads it.
         */
        int position;

        public HotItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Entries that are not HomePlaylist leave the views untouched, so a recycled row keeps the
         * cover and title it showed before.
         */
        private void bindData(T data, int pos) {
            this.position = pos;
            if (data instanceof HomePlaylist) {

                HomePlaylist item = (HomePlaylist) data;

                //load cover, title of playlist
                StorageReference reference = mStorageReference.child("music/image"+item.getThumbnail());
                ImageUtil.loadImage(mContext, reference, mImageView);
                mTextTitle.setText(item.getTitle());

            }
        }

        @OnClick(R.id.global_item)
        void onItemClick() {
            // Hands the raw list entry at the stored index to the listener, so the listener
            // receives the data object itself rather than a position.
            mHotItemListener.onItemClick(mDataList.get(position));
        }


    }




}
