/*
 * Binds a song card from a MusicBean at a position in the shared data list and sends its three
 * taps to an ItemListener. bindData records the position, fills in the texts and the cover, and
 * reads the favourite state from DBHelper. onClick reads the song at that position again and
 * branches on the tapped view: more, favourite or the row itself.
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
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

/**
 * A song card: cover, title, channel, duration and views, a favourite (or download) toggle and a
 * more button.
 */
public class CardVideoHolder extends NormalViewHolder implements View.OnClickListener {

    ImageView mCover;
    TextView mTitle;
    TextView mChannel;
    TextView mDuration;
    ImageView mFavorite;
    List<Object> mDataList;
    Context mContext;
    ItemListener mListener;
    /**
     * Set by bindData; onClick reads the song from this position, so clicks need a prior bind.
     */
    int mPosition;

    public CardVideoHolder(View itemView, List<Object> dataList, Context context, ItemListener listener) {
        super(itemView);
        mCover = itemView.findViewById(R.id.ic_cover);
        mTitle = itemView.findViewById(R.id.title_tv);
        mChannel = itemView.findViewById(R.id.channel_tv);
        mDuration = itemView.findViewById(R.id.tv_duration);
        mFavorite = itemView.findViewById(R.id.iv_favorite);
        mDataList = dataList;
        mContext = context;
        mListener = listener;
        itemView.setOnClickListener(this);
        mFavorite.setOnClickListener(this);
        itemView.findViewById(R.id.more_iv).setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        mPosition = position;
        MusicBean data = (MusicBean) mDataList.get(position);
        mTitle.setText(data.getTitle());
        mChannel.setText(data.getChannelTitle());
        // A song with duration "3:45" and count "1M" shows "3:45 · 1M"; with no duration it shows
        // " · 1M".
        String info = data.getDuration() == null ? "" : data.getDuration();
        if (data.getViewCount() != null) {
            info += " · " + data.getViewCount();
        }
        mDuration.setText(info);
        // The toggle reflects what is stored, not a field on the bean.
        mFavorite.setSelected(DBHelper.isFavoriteVideo(data));
        // Only http thumbnails are loaded.
        if (data.getThumbnails() != null && data.getThumbnails().contains("http")) {
            ImageUtil.loadImage(mContext, data.getThumbnails(), mCover);
        }
    }

    @Override
    public void onClick(View v) {
        MusicBean data = (MusicBean) mDataList.get(mPosition);
        if (v.getId() == R.id.more_iv) {
            mListener.onMoreItemClick(data);
        } else if (v.getId() == R.id.iv_favorite) {
            // The listener gets the state the user asks for, the opposite of the one shown; the
            // icon is then read back from the database so it shows what the listener actually
            // stored.
            mListener.onFavoriteClick(!mFavorite.isSelected(), data);
            mFavorite.setSelected(DBHelper.isFavoriteVideo(data));
        } else {
            mListener.onItemClick(data);
        }
    }
}
