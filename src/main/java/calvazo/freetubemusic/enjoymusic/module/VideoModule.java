/*
 * Maps each video of the reply to its id, its snippet (title, channel title, medium thumbnail
 * URL), its content details (duration) and its statistics (view count): the text fields a
 * MusicBean holds.
 */
package calvazo.freetubemusic.enjoymusic.module;

import java.util.List;

/**
 * Gson model of the Data API "videos" reply.
 */
public class VideoModule {
    private List<VideoItem> items;

    public List<VideoItem> getItems() {
        return items;
    }

    public static class VideoItem {
        /**
         * A plain string here, unlike the search replies, where the id is an object wrapping the
         * key.
         */
        private String id;
        private Snippet snippet;
        private ContentDetail contentDetails;
        private Statistic statistics;

        public String getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }

        public ContentDetail getContentDetails() {
            return contentDetails;
        }

        public Statistic getStatistics() {
            return statistics;
        }
    }

    public static class Snippet {
        private String title;
        /**
         * Only the medium size is mapped; other thumbnail sizes in the reply are dropped.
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

    public static class ContentDetail {
        /**
         * Kept as the text the reply gives; nothing here parses it into seconds.
         */
        private String duration;

        public String getDuration() {
            return duration;
        }
    }

    public static class Statistic {
        /**
         * Read as text; no number conversion happens here, so sorting or formatting is left to
         * callers.
         */
        private String viewCount;

        public String getViewCount() {
            return viewCount;
        }
    }
}
