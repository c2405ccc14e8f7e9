package calvazo.freetubemusic.enjoymusic.net;

public class NetConfig {

    public static final String API_KEY_URL = "https://cdn.appservice.example/gaps/utunes/api.json";
    public static final String API_KEY_URL2 = "http://storage.appservice.example/gaps/utunes/api.json";

    /**
     * KeyUtil.getRandomKey uses this only when its length exceeds one.
     */
    public static String LK = "";

        public static final String UPDATE_BACKGROUND =
                "http://assets.appservice.example/utunes/b.json";
}
