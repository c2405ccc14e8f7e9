/*
 * Creates a new AdView for each call. Once its ad loads, the AdView replaces the container's
 * content and is handed to the listener through onBannerSuccess rather than success. Failures,
 * clicks and closes go to the matching listener methods.
 */
package calvazo.freetubemusic.enjoymusic.admediation;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads a banner and, when it arrives, puts it into the container.
 */
public class AdmobNativeBanner {

    public void load(Context context, String adUnitId, final LinearLayout container, final AmListener listener) {
        // The view is built before loading but joins the container only when the ad arrives, so a
        // failed load leaves the container as it was.
        final AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.removeAllViews();
                container.addView(adView);
                listener.onBannerSuccess(adView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.failed();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
