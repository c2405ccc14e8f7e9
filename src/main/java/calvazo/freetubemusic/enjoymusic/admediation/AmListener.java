package calvazo.freetubemusic.enjoymusic.admediation;

import com.google.android.gms.ads.AdView;

/**
 * What an ad load tells its caller.
 */
public interface AmListener {
    void success();

    void failed();

    void onAdClicked();

    void onAdClosed();

    void onBannerSuccess(AdView adView);
}
