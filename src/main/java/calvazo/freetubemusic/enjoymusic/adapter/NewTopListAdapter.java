/*
 * Shows a ranked chart of MusicBean or ArtistBean entries, each row inflated from
 * view_video_details. ItemHolder looks up its views once, remembers the last bound entry, and
 * forwards row, more and favorite taps to the ItemListener, but only when that entry is a
 * MusicBean. bindView fills the row by entry type and draws a rank-change icon by comparing the
 * current and previous rank strings.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.module.ArtistBean;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

public class NewTopListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "NewTopListAdapter";

    private Context mContext;
    /**
     * Held by reference, not copied, so changes to the caller's list show on the next bind or
     * notify.
     */
    private List<T> mDataList;
    private int mResLayout;

    private ItemListener<MusicBean> mListener;

    public NewTopListAdapter(Context context, List<T> dataList, int resLayout, ItemListener<MusicBean> listener) {
        mContext = context;
        mDataList = dataList;
        mResLayout = resLayout;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses this fixed layout, and there is a single view type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_video_details, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T data = mDataList.get(position);
        if (holder instanceof ItemHolder) {
            ((ItemHolder<T>) holder).bindView(data, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ItemHolder<T> extends RecyclerView.ViewHolder {

        TextView mTitle;
        TextView mChannelTitle;
        TextView mViewCount;
        TextView mRank;
        TextView mDuration;
        ImageView mCover;
        CheckBox mFavorite;
        ImageView mMore;
        ImageView mRankView;

        /**
         * Last entry passed to bindView; the click listeners read it at click time, so they act on
         * whatever the row shows now.
         */
        T mData;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            mTitle = itemView.findViewById(R.id.tv_title);
            mChannelTitle = itemView.findViewById(R.id.tv_channel_title);
            mViewCount = itemView.findViewById(R.id.tv_view_count);
            mRank = itemView.findViewById(R.id.tv_rank);
            mDuration = itemView.findViewById(R.id.tv_duration);
            mCover = itemView.findViewById(R.id.iv_cover);
            mFavorite = itemView.findViewById(R.id.iv_favorite);
            mMore = itemView.findViewById(R.id.iv_more);
            mRankView = itemView.findViewById(R.id.iv_rank);

            // Listeners are set once per holder, not per bind, and go through mData instead of
            // capturing an entry.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData instanceof MusicBean) {
                        MusicBean bean = (MusicBean) mData;
                        if (mListener != null) {
                            mListener.onItemClick(bean);
                        }
                    }
                }
            });

            mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData instanceof MusicBean) {
                        MusicBean bean = (MusicBean) mData;
                        if (mListener != null) {
                            mListener.onMoreItemClick(bean);
                        }
                    }
                }
            });
            // The checkbox icon is chosen once when the holder is built, so a change of the
            // download setting only shows on newly created rows.
            if (SuperSp.isDownloadEnable(mContext)){
                mFavorite.setButtonDrawable(R.drawable.ic_paly_down2);
            } else {
                mFavorite.setButtonDrawable(R.drawable.cb_fav_top_selector);
            }
            // A CheckBox toggles before its click listener runs, so isChecked() gives the new
            // state the user just chose.
            mFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData instanceof MusicBean) {
                        MusicBean bean = (MusicBean) mData;
                        if (mListener != null) {
                            mListener.onFavoriteClick(mFavorite.isChecked(), bean);
                        }
                    }
                }
            });
        }

        void bindView(T data, int position) {
            mData = data;
            if (data instanceof MusicBean) {
                MusicBean bean = (MusicBean) data;
                mTitle.setText(bean.getTitle());
                mChannelTitle.setText(bean.getChannelTitle());
                // Checked state is reset from the database on every bind so a recycled row doesn't
                // keep the previous entry's state.
                if (DBHelper.isFavoriteVideo(bean)) {
                    mFavorite.setChecked(true);
                } else {
                    mFavorite.setChecked(false);
                }
                // Both branches set visibility because rows are recycled; a row hidden for one
                // entry must be shown again for the next.
                if (bean.getDuration() != null) {
                    mDuration.setVisibility(View.VISIBLE);
                    mDuration.setText(bean.getDuration());
                } else {
                    mDuration.setVisibility(View.GONE);
                }
                if (bean.getViewCount() != null) {
                    mViewCount.setVisibility(View.VISIBLE);
                    mViewCount.setText(bean.getViewCount() + " views");
                } else {
                    mViewCount.setVisibility(View.GONE);
                }
                mRank.setText(bean.getCurrentRanks());
                if (bean.getCurrentRanks() == null) {
                    // Without a chart rank, the list position is shown counted from 1: position 0
                    // shows 1.
                    mRank.setText((position + 1) + "");
                }
                // A larger current rank number means the entry fell: current 5 against previous 3
                // gives 2 > 0 and the down icon; 3 against 5, or equal ranks, give the up icon.
                // Both values must parse as integers or parseInt throws NumberFormatException; a
                // missing rank shows the plain dot.
                if (bean.getCurrentRanks() != null && bean.getPreviousRanks() != null) {
                    if (Integer.parseInt(bean.getCurrentRanks()) - Integer.parseInt(bean.getPreviousRanks()) > 0) {
                        mRankView.setImageResource(R.drawable.ic_discover_down_10dp);
                    } else mRankView.setImageResource(R.drawable.ic_discover_up_10dp);
                } else {
                    mRankView.setImageResource(R.drawable.default_dot);
                }
                ImageUtil.loadImage(mContext, bean.getThumbnails(), mCover);
            }
            if (data instanceof ArtistBean) {
                ArtistBean bean = (ArtistBean) data;
                mTitle.setText(bean.getTitle());
                mChannelTitle.setVisibility(View.GONE);
                mViewCount.setText(bean.getViewCount());
                String thumbnails = bean.getThumbnail();
                if (thumbnails != null) {
                    // The thumbnail is cut before its last '=' and given an 'https:' prefix if it
                    // lacks one: a value starting with '//' and ending in '=s120' becomes the same
                    // text without '=s120' and with 'https:' in front. A null thumbnail passes
                    // unchanged to loadImage.
                    if (thumbnails.contains("=")) {
                        thumbnails =  thumbnails.substring(0, thumbnails.lastIndexOf("="));
                    }
                    if (!thumbnails.startsWith("https:")) {
                        thumbnails = "https:" + thumbnails;
                    }
                }
                if (bean.getCurrentRanks() != null && bean.getPreviousRanks() != null) {
                    if (Integer.parseInt(bean.getCurrentRanks()) - Integer.parseInt(bean.getPreviousRanks()) > 0) {
                        mRankView.setImageResource(R.drawable.ic_discover_down_10dp);
                    } else mRankView.setImageResource(R.drawable.ic_discover_up_10dp);
                } else {
                    mRankView.setImageResource(R.drawable.default_dot);
                }
                // Unlike the MusicBean branch, there is no position fallback, so a null current
                // rank is set as it is.
                mRank.setText(bean.getCurrentRanks());
                mDuration.setVisibility(View.GONE);
                ImageUtil.loadImage(mContext, thumbnails, mCover);
            }
        }
    }
}
