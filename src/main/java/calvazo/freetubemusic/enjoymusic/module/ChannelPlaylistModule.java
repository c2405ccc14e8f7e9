/*
 * Gson model of a channel's playlists reply from the Data API: each item carries an id and a
 * snippet whose thumbnails hold a medium image url. Fields have getters only and match the JSON
 * key names. A level missing from the reply stays null, so a chain such as
 * getSnippet().getThumbnails().getMedium() needs a null check at each step.
 */
package calvazo.freetubemusic.enjoymusic.module;

import java.util.List;

/**
 * Gson model of the Data API "playlists" reply for a channel.
 */
public class ChannelPlaylistModule {
    /**
     * Left null by Gson when the reply has no such key.
     */
    private String nextPageToken;
    private List<ChannelPlaylist> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ChannelPlaylist> getItems() {
        return items;
    }

    public static class ChannelPlaylist {
        private String id;
        private Snippet snippet;

        public String getId() {
            return id;
        }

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
