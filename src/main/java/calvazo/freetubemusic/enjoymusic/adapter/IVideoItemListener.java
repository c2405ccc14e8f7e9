package calvazo.freetubemusic.enjoymusic.adapter;

import calvazo.freetubemusic.enjoymusic.module.MusicBean;

/**
 * Row callbacks for MusicBean lists; holders invoke them from click handlers on the UI thread.
 */
public interface IVideoItemListener extends IItemListener{

    /**
     * onItemClick 视频item点击时回调
     * @param bean 视频bean
     */
    void onItemClick(MusicBean bean);

    /**
     * onMoreItemClick 点击更多item
     * @param bean 视频bean
     */
    void onMoreItemClick(MusicBean bean);

    /**
     * onLovedClick 点击或取消点击收藏
     * @param isLoved 点击收藏还是取消收藏
     * @param bean 视频bean
     */
    void onLovedClick(boolean isLoved, MusicBean bean);

    @Override
    void onFailedClick();
}
