package calvazo.freetubemusic.enjoymusic.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.NormalViewHolder;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.home.HomeChannel;
import calvazo.freetubemusic.enjoymusic.home.HomePlaylist;
import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

/**
 * A playlist or channel row: cover, title and a second line. Renders a PlaylistBean (search
 * playlists), a HomeChannel (channel search) or a HomePlaylist (a channel's playlists).
 */
public class SearchPlaylistHolder extends NormalViewHolder implements View.OnClickListener {

    ImageView mCover;
    TextView mTitle;
    TextView mDesc;
    List<Object> mDataList;
    Context mContext;
    ItemListener mListener;
    int mPosition;

    public SearchPlaylistHolder(View itemView, List<Object> dataList, Context context, ItemListener listener) {
        super(itemView);
        mCover = itemView.findViewById(R.id.iv_cover);
        mTitle = itemView.findViewById(R.id.tv_title);
        mDesc = itemView.findViewById(R.id.tv_desc);
        mDataList = dataList;
        mContext = context;
        mListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        mPosition = position;
        Object item = mDataList.get(position);
        String title, desc, thumb;
        if (item instanceof PlaylistBean) {
            PlaylistBean bean = (PlaylistBean) item;
            title = bean.getTitle();
            desc = bean.getCount() == null ? bean.getDescription() : bean.getCount() + " · " + bean.getDescription();
            thumb = bean.getThumbnail();
        } else if (item instanceof HomeChannel) {
            HomeChannel channel = (HomeChannel) item;
            title = channel.getTitle();
            desc = channel.getChannelTitle();
            thumb = channel.getThumbnail();
        } else {
            HomePlaylist playlist = (HomePlaylist) item;
            title = playlist.getTitle();
            desc = playlist.getChannelTitle();
            thumb = playlist.getThumbnail();
        }
        mTitle.setText(title);
        mDesc.setText(desc);
        if (thumb != null && thumb.contains("http")) {
            ImageUtil.loadImage(mContext, thumb, mCover);
        }
    }

    @Override
    public void onClick(View v) {
        mListener.onItemClick(mDataList.get(mPosition));
    }
}
