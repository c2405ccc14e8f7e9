package calvazo.freetubemusic.enjoymusic.util;

public class Constants {

    /** The suggest endpoint; the encoded query is appended to it. */
    public static final String SEARCH_SUGGEST =
            "https://suggestqueries.google.com/complete/search?client=youtube&ds=yt&q=";

    /** The share message; the app's package name is appended to it. */
    public static final String SHARE_TEXT =
            "Listen to free music and videos with this app: https://play.google.com/store/apps/details?id=";
}
