/*
 * Same callback shape for lists of MusicBean: success with the list, or error without details.
 */
package calvazo.freetubemusic.enjoymusic.database.cloudstore.firebase;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.module.MusicBean;

public interface FVideoListListener {
    void success(List<MusicBean> list);
    void error();
}
