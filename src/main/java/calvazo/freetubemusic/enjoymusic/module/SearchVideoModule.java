/*
 * Keeps only the video id of each search result; no snippet or statistics are mapped here.
 */
package calvazo.freetubemusic.enjoymusic.module;

import java.util.List;

/**
 * Gson model of the Data API "search" reply for videos.
 */
public class SearchVideoModule {
    private List<SearchVideo> items;

    public List<SearchVideo> getItems() {
        return items;
    }

    public static class SearchVideo {
        private VideoId id;

        public VideoId getId() {
            return id;
        }
    }

    /**
     * The key videoId matches the field name, so this needs no SerializedName.
     */
    public static class VideoId {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
