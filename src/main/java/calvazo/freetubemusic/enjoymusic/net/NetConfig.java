package calvazo.freetubemusic.enjoymusic.net;

public class NetConfig {

    public static final String API_KEY_URL = "https://cdn.appservice.example/gaps/utunes/api.json";
    public static final String API_KEY_URL2 = "http://storage.appservice.example/gaps/utunes/api.json";

    /**
     * KeyUtil.getRandomKey uses this only when its length exceeds one.
     */
    public static String LK = "";

    /**
     * Where the video site, its Data API and its charts are reached: "" keeps each real host; a
     * base such as "http://127.0.0.1:8080" sends every one of them there instead.
     */
    public static String HOST = "";

    public static String url(String realUrl) {
        return HOST.isEmpty() ? realUrl : realUrl.replaceFirst("^https?://[^/]+", HOST);
    }

    public static final String UPDATE_BACKGROUND =
            "http://assets.appservice.example/utunes/b.json";
}
