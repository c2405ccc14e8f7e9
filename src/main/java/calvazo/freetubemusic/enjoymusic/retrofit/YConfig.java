/*
 * Builds the query-parameter maps for YouTube Data API v3 requests, one builder for each kind:
 * video details, playlist details, playlist items, searches for videos, playlists and channels,
 * and a channel's playlists. Each map gets an API key from KeyUtil.getRandomKey, a part list, and
 * a fields filter that trims the response to the listed fields. Paged builders add pageToken only
 * when one is given, so a null or empty token asks for the first page. The TYPE_ constants name
 * the endpoint paths.
 */
package calvazo.freetubemusic.enjoymusic.retrofit;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calvazo.freetubemusic.enjoymusic.app.AppContext;
import calvazo.freetubemusic.enjoymusic.net.KeyUtil;

public class YConfig {

    /**
     * Endpoint paths below, such as search and videos, extend this root.
     */
    public static final String BASE_URL = "https://www.googleapis.com/youtube/v3/";

    /**
     * 列举搜索(视频，歌单，频道)
     */
    public static final String TYPE_SEARCH = "search";
    public static final String TYPE_VIDEO = "videos";
    public static final String TYPE_PLAYLIST = "playlists";
    public static final String TYPE_PLAYLIST_ITEM = "playlistItems";

    public static String NO_MORE_PAGE = "no page";

    /**
     * Parameter names as the API expects them in the query string.
     */
    private static String QUERY_KEY = "key";
    private static String QUERY_Q = "q";
    private static String QUERY_TYPE = "type";
    private static String QUERY_VIDEO_ID = "id";
    private static String QUERY_PLAYLIST_ID = "playlistId";
    private static String QUERY_PART = "part";
    private static String QUERY_FIELDS = "fields";
    private static String QUERY_MAX_RESULT = "maxResults";
    private static String QUERY_PAGE_TOKEN = "pageToken";
    private static String QUERY_CHANNEL_ID = "channelId";
    /**
     * Page size sent as maxResults by every builder except the length overload.
     */
    private static String QUERY_MAX = "50";


    /**
     * @param idList the ids of the videos
     * @return the options for getting video data
     */

    public static Map<String, String> getVideoOptionMap(List<String> idList) {


        Map<String, String> map = new HashMap<>();
        map.put(QUERY_KEY, KeyUtil.getRandomKey(AppContext.getAppContext()));
        map.put(QUERY_VIDEO_ID, YUtils.convertIdListToString(idList));
        map.put(QUERY_PART,"snippet,contentDetails,statistics");
        map.put(QUERY_FIELDS, "items(id,snippet(title,thumbnails(medium(url)),channelTitle),contentDetails(duration),statistics(viewCount))");
        map.put(QUERY_MAX_RESULT, QUERY_MAX);
        return map;
    }

    /**
     * Playlist details reuse the id parameter; only the medium thumbnail, title and channel title
     * of each snippet come back.
     */
    public static Map<String, String> getPlaylistOptionMap(List<String> idList) {


        Map<String, String> map = new HashMap<>();
        map.put(QUERY_KEY, KeyUtil.getRandomKey(AppContext.getAppContext()));
        map.put(QUERY_VIDEO_ID, YUtils.convertIdListToString(idList));
        map.put(QUERY_PART,"snippet");
        map.put(QUERY_FIELDS, "items(snippet(thumbnails(medium(url)),title,channelTitle))");
        map.put(QUERY_MAX_RESULT, QUERY_MAX);
        return map;
    }

    /**
     * Returns one page of a playlist's video ids together with the next page token.
     */
    public static Map<String, String> getPlaylistItemOptionMap(String playlistId, String pageToken) {
        Map<String, String> map = new HashMap<>();
        map.put(QUERY_KEY, KeyUtil.getRandomKey(AppContext.getAppContext()));
        map.put(QUERY_PLAYLIST_ID, playlistId);
        map.put(QUERY_PART, "contentDetails");
        map.put(QUERY_FIELDS, "nextPageToken,items(contentDetails(videoId))");
        map.put(QUERY_MAX_RESULT, QUERY_MAX);
        if (!TextUtils.isEmpty(pageToken)) {
            map.put(QUERY_PAGE_TOKEN, pageToken);

        }
        return map;
    }

    /**
     * Same as the overload above, except that the caller picks the page size: length 20 sends
     * maxResults=20.
     */
    public static Map<String, String> getPlaylistItemOptionMap(String playlistId, String pageToken, int length) {
        Map<String, String> map = new HashMap<>();
        map.put(QUERY_KEY, KeyUtil.getRandomKey(AppContext.getAppContext()));
        map.put(QUERY_PLAYLIST_ID, playlistId);
        map.put(QUERY_PART, "contentDetails");
        map.put(QUERY_FIELDS, "nextPageToken,items(contentDetails(videoId))");
        map.put(QUERY_MAX_RESULT, length+"");
        if (!TextUtils.isEmpty(pageToken)) {
            map.put(QUERY_PAGE_TOKEN, pageToken);

        }
        return map;
    }

    /**
     * Searches videos matching the query, restricted by type to videos and returning only each
     * hit's video id and the next page token.
     */
    public static Map<String, String> getSearchVideoOptionMap(String query, String pageToken) {


        Map<String, String> map = new HashMap<>();
        map.put(QUERY_KEY, KeyUtil.getRandomKey(AppContext.getAppContext()));
        map.put(QUERY_TYPE, "video");
        map.put(QUERY_PART, "snippet");
        map.put(QUERY_Q, query);
        map.put(QUERY_FIELDS, "nextPageToken,items(id(videoId))");
        map.put(QUERY_MAX_RESULT, QUERY_MAX);
        if (!TextUtils.isEmpty(pageToken)) {
            map.put(QUERY_PAGE_TOKEN, pageToken);

        }
        return map;
    }

    /**
     * Same search shape with type playlist; each hit carries its playlist id, title, medium
     * thumbnail and channel title.
     */
    public static Map<String, String> getSearchPlaylistOptionMap(String query, String pageToken) {


        Map<String, String> map = new HashMap<>();
        map.put(QUERY_KEY, KeyUtil.getRandomKey(AppContext.getAppContext()));
        map.put(QUERY_TYPE, "playlist");
        map.put(QUERY_PART, "snippet");
        map.put(QUERY_Q, query);
        map.put(QUERY_FIELDS, "nextPageToken,items(id(playlistId),snippet(title,thumbnails(medium(url)),channelTitle))");
        map.put(QUERY_MAX_RESULT, QUERY_MAX);
        if (!TextUtils.isEmpty(pageToken)) {
            map.put(QUERY_PAGE_TOKEN, pageToken);

        }
        return map;
    }

    /**
     * Same search shape with type channel; each hit carries its channel id, title, medium
     * thumbnail and channel title.
     */
    public static Map<String, String> getSearchChannelOptionMap(String query, String pageToken) {


        Map<String, String> map = new HashMap<>();
        map.put(QUERY_KEY, KeyUtil.getRandomKey(AppContext.getAppContext()));
        map.put(QUERY_TYPE, "channel");
        map.put(QUERY_PART, "snippet");
        map.put(QUERY_Q, query);
        map.put(QUERY_FIELDS, "nextPageToken,items(id(channelId),snippet(title,thumbnails(medium(url)),channelTitle))");
        map.put(QUERY_MAX_RESULT, QUERY_MAX);
        if (!TextUtils.isEmpty(pageToken)) {
            map.put(QUERY_PAGE_TOKEN, pageToken);

        }
        return map;
    }

    /**
     * Lists a channel's playlists by channelId instead of a search query; here each item's id is a
     * plain string, unlike search results, where the id is an object.
     */
    public static Map<String, String> getChannelPlaylistOptionMap(String channelId, String pageToken) {
        Map<String, String> map = new HashMap<>();
        map.put(QUERY_KEY, KeyUtil.getRandomKey(AppContext.getAppContext()));
        map.put(QUERY_PART, "snippet,contentDetails");
        map.put(QUERY_CHANNEL_ID, channelId);
        map.put(QUERY_FIELDS, "nextPageToken,items(id,snippet(title,thumbnails(medium(url)),channelTitle))");
        map.put(QUERY_MAX_RESULT, QUERY_MAX);
        if (!TextUtils.isEmpty(pageToken)) {
            map.put(QUERY_PAGE_TOKEN, pageToken);
        }
        return map;
    }

}
