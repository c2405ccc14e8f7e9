package calvazo.freetubemusic.enjoymusic.bus.busforplay;

import calvazo.freetubemusic.enjoymusic.module.MusicBean;

/**
 * Posted when the player moves to another video.
 */
public class PlayVideoChangeEvent {
    private final MusicBean video;

    public PlayVideoChangeEvent(MusicBean video) {
        this.video = video;
    }

    public MusicBean getVideo() {
        return video;
    }
}
