/*
 * Binds a home playlist into a grid tile, setting its title and loading its cover; taps go through
 * CoverItemHolder.
 */
package calvazo.freetubemusic.enjoymusic.adapter.holder;

import android.content.Context;
import android.view.View;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.home.HomePlaylist;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

/**
 * A grid tile of a home playlist: cover and title.
 */
public class HomeAlbumHolder extends CoverItemHolder {

    /**
     * Item views must have the ids that CoverItemHolder looks up.
     */
    public HomeAlbumHolder(View itemView, List<Object> dataList, Context context, ItemListener listener) {
        super(itemView, dataList, context, listener);
    }

    @Override
    public void bindData(int position) {
        // Recorded so CoverItemHolder's click hands this playlist to the listener.
        mPosition = position;
        HomePlaylist playlist = (HomePlaylist) mDataList.get(position);
        mTitle.setText(playlist.getTitle());
        // Only http thumbnails are loaded.
        if (playlist.getThumbnail() != null && playlist.getThumbnail().contains("http")) {
            ImageUtil.loadImage(mContext, playlist.getThumbnail(), mCover);
        }
    }
}
