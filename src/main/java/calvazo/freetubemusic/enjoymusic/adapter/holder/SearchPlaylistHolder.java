/*
 * Binds one row for three kinds of item in the same list, picking title, second line and cover
 * from whichever type sits at the position. The tap comes from CoverItemHolder and passes the raw
 * item to the listener, which must handle each type.
 */
package calvazo.freetubemusic.enjoymusic.adapter.holder;

import android.content.Context;
import android.view.View;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.home.HomeChannel;
import calvazo.freetubemusic.enjoymusic.home.HomePlaylist;
import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

/**
 * A playlist or channel row: cover, title and a second line. Renders a PlaylistBean (search
 * playlists), a HomeChannel (channel search) or a HomePlaylist (a channel's playlists).
 */
public class SearchPlaylistHolder extends CoverItemHolder {

    public SearchPlaylistHolder(View itemView, List<Object> dataList, Context context, ItemListener listener) {
        super(itemView, dataList, context, listener);
    }

    @Override
    public void bindData(int position) {
        mPosition = position;
        // Lists may mix types, so the type is checked for each row rather than once per adapter.
        Object item = mDataList.get(position);
        String title, desc, thumb;
        if (item instanceof PlaylistBean) {
            PlaylistBean bean = (PlaylistBean) item;
            title = bean.getTitle();
            // With count "12" and description "pop" the line reads "12 · pop"; with no count it is
            // only the description.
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
        // Only http thumbnails are loaded.
        if (thumb != null && thumb.contains("http")) {
            ImageUtil.loadImage(mContext, thumb, mCover);
        }
    }
}
