/*
 * Maps each playlist of the reply to its snippet: title, channel title and the medium thumbnail's
 * URL, reached as snippet, thumbnails, medium, url. Gson ignores unmapped keys, so other thumbnail
 * sizes are dropped.
 */
package calvazo.freetubemusic.enjoymusic.module;

import java.util.List;

/**
 * Gson model of the Data API "playlists" reply.
 */
public class PlaylistModule {
    /**
     * Null if the reply carries no items; any step of the snippet chain can be null the same way,
     * so readers check each level.
     */
    private List<Playlist> items;

    public List<Playlist> getItems() {
        return items;
    }

    public static class Playlist {
        private Snippet snippet;

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Snippet {
        private String title;
        private Thumbnail thumbnails;
        private String channelTitle;

        public String getTitle() {
            return title;
        }

        public Thumbnail getThumbnails() {
            return thumbnails;
        }

        public String getChannelTitle() {
            return channelTitle;
        }
    }

    public static class Thumbnail {
        private Medium medium;

        public Medium getMedium() {
            return medium;
        }
    }

    public static class Medium {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
