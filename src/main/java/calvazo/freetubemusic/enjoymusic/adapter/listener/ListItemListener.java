package calvazo.freetubemusic.enjoymusic.adapter.listener;

import calvazo.freetubemusic.enjoymusic.module.ArtistBean;

/**
 * A tap on an artist row.
 */
public interface ListItemListener {
    void onClick(ArtistBean bean);
}
