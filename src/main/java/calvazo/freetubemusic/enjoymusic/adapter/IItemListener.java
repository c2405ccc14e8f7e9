/*
 * Callback for a failed-click event that carries no data, which IPlaylistItemListener extends.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

public interface IItemListener {
    void onFailedClick();
}
