/*
 * Renders the artist chart. Each ArtistHolder hides the layout's channel, duration, favourite and
 * more views, then bindView fills in the title, the view count and the rank, chooses a trend arrow
 * by comparing the current and previous ranks, and normalises the cover URL before loading it. A
 * tap on a row passes the bound ArtistBean to the listener, which may be null.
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

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ListItemListener;
import calvazo.freetubemusic.enjoymusic.module.ArtistBean;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

/**
 * The artist chart: one row per ArtistBean with rank, trend arrow, cover, name and views. A row
 * tap goes to the listener. resLayout 0 uses view_video_details.
 */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistHolder> {

    private Context mContext;
    private List<ArtistBean> mDataList;
    private int mResLayout;
    private ListItemListener mListener;

    public ArtistAdapter(Context context, List<ArtistBean> dataList, int resLayout, ListItemListener listener) {
        mContext = context;
        mDataList = dataList;
        // Passing 0 means the caller has no layout of its own. Any other layout must contain every
        // view id the holder looks up, including the ones it hides.
        mResLayout = resLayout == 0 ? R.layout.view_video_details : resLayout;
        mListener = listener;
    }

    @NonNull
    @Override
    public ArtistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached; RecyclerView attaches the row itself.
        return new ArtistHolder(LayoutInflater.from(mContext).inflate(mResLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistHolder holder, int position) {
        holder.bindView(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ArtistHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mViewCount;
        TextView mRank;
        ImageView mCover;
        ImageView mRankView;
        /**
         * The bean shown last; the click handler reads it, so it is null until the first bind.
         */
        ArtistBean mData;

        ArtistHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mViewCount = itemView.findViewById(R.id.tv_view_count);
            mRank = itemView.findViewById(R.id.tv_rank);
            mCover = itemView.findViewById(R.id.iv_cover);
            mRankView = itemView.findViewById(R.id.iv_rank);
            // The shared row layout has views the chart does not use; they are hidden once per
            // holder, since no bind shows them again.
            itemView.findViewById(R.id.tv_channel_title).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_duration).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_favorite).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_more).setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both checks let a row tapped before binding, or an adapter built without a
                    // listener, do nothing.
                    if (mData != null && mListener != null) {
                        mListener.onClick(mData);
                    }
                }
            });
        }

        void bindView(ArtistBean bean) {
            mData = bean;
            mTitle.setText(bean.getTitle());
            mViewCount.setText(bean.getViewCount());
            mRank.setText(bean.getCurrentRanks());
            // A larger number is a lower place: current 5 against previous 3 shows the down arrow.
            if (bean.getCurrentRanks() != null && bean.getPreviousRanks() != null) {
                // Equal ranks give 0, which is not above 0, so the up arrow is shown; both strings
                // must parse as integers or parseInt throws NumberFormatException.
                if (Integer.parseInt(bean.getCurrentRanks()) - Integer.parseInt(bean.getPreviousRanks()) > 0) {
                    mRankView.setImageResource(R.drawable.ic_discover_down_10dp);
                } else mRankView.setImageResource(R.drawable.ic_discover_up_10dp);
            } else {
                // A dot stands in when either rank is missing, so a recycled row never keeps the
                // previous artist's arrow.
                mRankView.setImageResource(R.drawable.default_dot);
            }
            // The host gives protocol-relative covers ("//host/x=s120"); drop the size suffix.
            String thumbnail = bean.getThumbnail();
            if (thumbnail != null) {
                if (thumbnail.contains("=")) {
                    // lastIndexOf cuts at the final "=" only: "//h/a=b=s120" becomes "//h/a=b".
                    thumbnail = thumbnail.substring(0, thumbnail.lastIndexOf("="));
                }
                if (thumbnail.startsWith("//")) {
                    thumbnail = "https:" + thumbnail;
                }
            }
            // A null thumbnail is passed on unchanged.
            ImageUtil.loadImage(mContext, thumbnail, mCover);
        }
    }
}
