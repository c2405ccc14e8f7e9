/*
 * Callback a caller supplies to receive a loaded list of PlaylistBean on success, or a bare error
 * signal.
 */
package calvazo.freetubemusic.enjoymusic.database.cloudstore.firebase;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;

public interface FPlaylistListener {
    void success(List<PlaylistBean> list);
    void error();
}
