/*
 * Binds a MusicBean into a numbered song row and sends its taps to an ItemListener. The rank shown
 * is the position plus one, so it follows the row's place in the list rather than any field of the
 * song. onClick reads the song back from the shared list at the bound position and branches on the
 * view: the more button, the download button or the row.
 */
package calvazo.freetubemusic.enjoymusic.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.NormalViewHolder;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

/**
 * A plain ranked song row: rank, cover, title, channel, a download button (when downloads are
 * enabled) and a more button.
 */
public class SimpleVideoHolder extends NormalViewHolder implements View.OnClickListener {

    ImageView mCover;
    TextView mTitle;
    TextView mChannel;
    TextView mRank;
    List<Object> mDataList;
    Context mContext;
    ItemListener mListener;
    int mPosition;

    public SimpleVideoHolder(View itemView, List<Object> dataList, Context context, ItemListener listener) {
        super(itemView);
        mCover = itemView.findViewById(R.id.ic_cover);
        mTitle = itemView.findViewById(R.id.title_tv);
        mChannel = itemView.findViewById(R.id.channel_tv);
        mRank = itemView.findViewById(R.id.rank_tv);
        mDataList = dataList;
        mContext = context;
        mListener = listener;
        View down = itemView.findViewById(R.id.iv_down);
        // The setting is read once when the holder is made, so a change takes effect only for
        // holders created afterwards.
        down.setVisibility(SuperSp.isDownloadEnable(context) ? View.VISIBLE : View.GONE);
        down.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.findViewById(R.id.more_iv).setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        mPosition = position;
        MusicBean data = (MusicBean) mDataList.get(position);
        // Position 0 shows "1"; the number follows the list order.
        mRank.setText(String.valueOf(position + 1));
        mTitle.setText(data.getTitle());
        mChannel.setText(data.getChannelTitle());
        // Only http thumbnails are loaded.
        if (data.getThumbnails() != null && data.getThumbnails().contains("http")) {
            ImageUtil.loadImage(mContext, data.getThumbnails(), mCover);
        }
    }

    @Override
    public void onClick(View v) {
        // The song is read from the list at the bound position, so the list must not change
        // between bind and tap without a rebind.
        MusicBean data = (MusicBean) mDataList.get(mPosition);
        if (v.getId() == R.id.more_iv) {
            mListener.onMoreItemClick(data);
        } else if (v.getId() == R.id.iv_down) {
            // The download button reports through onFavoriteClick with true, so the listener
            // decides what a download means.
            mListener.onFavoriteClick(true, data);
        } else {
            mListener.onItemClick(data);
        }
    }
}
