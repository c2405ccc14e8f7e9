/*
 * Extends IItemListener with callbacks that carry the row's data for a click, a more-click and a
 * loved toggle.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

public interface IPlaylistItemListener<T> extends IItemListener {
    void onItemClick(T data);

    @Override
    void onFailedClick();

    void onMoreItemClick(T data);

    void onLovedClick(boolean isLoved, T data);

}
