package calvazo.freetubemusic.enjoymusic.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.NormalViewHolder;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.home.HomePlaylist;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

/**
 * A grid tile of a home playlist: cover and title.
 */
public class HomeAlbumHolder extends NormalViewHolder implements View.OnClickListener {

    ImageView mCover;
    TextView mTitle;
    List<Object> mDataList;
    Context mContext;
    ItemListener mListener;
    int mPosition;

    public HomeAlbumHolder(View itemView, List<Object> dataList, Context context, ItemListener listener) {
        super(itemView);
        mCover = itemView.findViewById(R.id.iv_cover);
        mTitle = itemView.findViewById(R.id.tv_title);
        mDataList = dataList;
        mContext = context;
        mListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        mPosition = position;
        HomePlaylist playlist = (HomePlaylist) mDataList.get(position);
        mTitle.setText(playlist.getTitle());
        if (playlist.getThumbnail() != null && playlist.getThumbnail().contains("http")) {
            ImageUtil.loadImage(mContext, playlist.getThumbnail(), mCover);
        }
    }

    @Override
    public void onClick(View v) {
        mListener.onItemClick(mDataList.get(mPosition));
    }
}
