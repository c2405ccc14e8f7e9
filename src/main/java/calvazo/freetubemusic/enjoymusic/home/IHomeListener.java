/*
 * Callbacks for home-screen clicks on a section's view-all action or a single playlist.
 */
package calvazo.freetubemusic.enjoymusic.home;

import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;

public interface IHomeListener {

    void onViewAllClick(String title);

    void onPlaylistItemClick(PlaylistBean playlist);
}
