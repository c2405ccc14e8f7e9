package calvazo.freetubemusic.enjoymusic.admediation;

/**
 * Ad unit ids (the Mobile Ads sample units).
 */
public class AdmobConfig {
    public static final String AD_NATIVE_SPLASH = "ca-app-pub-3940256099942544/2247696110";
    public static final String AD_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
}
