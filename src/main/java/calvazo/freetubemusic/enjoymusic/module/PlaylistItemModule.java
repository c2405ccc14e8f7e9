/*
 * Maps each item of the reply to the video id inside its contentDetails, which is all this model
 * keeps; Gson skips every other key.
 */
package calvazo.freetubemusic.enjoymusic.module;

import java.util.List;

/**
 * Gson model of the Data API "playlistItems" reply.
 */
public class PlaylistItemModule {
    /**
     * Null when the reply has no items key, since Gson leaves absent fields unset.
     */
    private List<PlaylistItem> items;

    public List<PlaylistItem> getItems() {
        return items;
    }

    public static class PlaylistItem {
        private ContentDetail contentDetails;

        public ContentDetail getContentDetails() {
            return contentDetails;
        }
    }

    public static class ContentDetail {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
