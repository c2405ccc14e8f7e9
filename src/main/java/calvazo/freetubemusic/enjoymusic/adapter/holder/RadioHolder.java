/*
 * Binds a MusicBean into a row with cover, title and channel title; the tap handling comes from
 * CoverItemHolder, which passes the song to the listener.
 */
package calvazo.freetubemusic.enjoymusic.adapter.holder;

import android.content.Context;
import android.view.View;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

/**
 * A radio row: the song's cover, title and channel; a tap plays it.
 */
public class RadioHolder extends CoverItemHolder {

    public RadioHolder(View itemView, List<Object> dataList, Context context, ItemListener listener) {
        super(itemView, dataList, context, listener);
    }

    @Override
    public void bindData(int position) {
        // Recorded for CoverItemHolder's click, which reads the item back from the same list.
        mPosition = position;
        MusicBean data = (MusicBean) mDataList.get(position);
        mTitle.setText(data.getTitle());
        mDesc.setText(data.getChannelTitle());
        // Only http thumbnails are loaded.
        if (data.getThumbnails() != null && data.getThumbnails().contains("http")) {
            ImageUtil.loadImage(mContext, data.getThumbnails(), mCover);
        }
    }
}
