package calvazo.freetubemusic.enjoymusic.adapter.listener;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.module.ArtistBean;

/**
 * Called when the charts data has been parsed, with its artists.
 */
public interface DataListener {
    void success(List<ArtistBean> data);
}
