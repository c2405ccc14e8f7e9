/*
 * Maps each playlist found by a search to its playlist id and snippet: title, channel title and
 * the medium thumbnail's URL. Gson drops every key not mapped here.
 */
package calvazo.freetubemusic.enjoymusic.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the Data API "search" reply for playlists.
 */
public class SearchPlaylistModule {
    /**
     * Null when the reply has no items key.
     */
    private List<SearchPlaylist> items;

    public List<SearchPlaylist> getItems() {
        return items;
    }

    public static class SearchPlaylist {
        private PlaylistId id;
        private Snippet snippet;

        public PlaylistId getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class PlaylistId {
        /**
         * The reply names the key playlistId; SerializedName maps it onto the field id.
         */
        @SerializedName("playlistId")
        private String id;

        public String getId() {
            return id;
        }
    }

    public static class Snippet {
        private String title;
        /**
         * Only the medium thumbnail is mapped; other sizes are ignored.
         */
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
