/*
 * Requests one native ad for each call and reports back through an AmListener. When the ad
 * arrives, it replaces whatever the container held with a fresh inflation of the given layout,
 * then calls success. Failures, clicks and closes go straight to the matching listener methods. A
 * new AdLoader is built on each call, so nothing is kept between loads.
 */
package calvazo.freetubemusic.enjoymusic.admediation;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Loads a native ad and, when one arrives, inflates the given layout for it into the container.
 */
public class AdmobNative {

    public void load(final Context context, String adUnitId, final LinearLayout container,
                     final int adLayout, final AmListener listener) {
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId).withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing first keeps a second successful load from stacking a second copy of the
                // layout in the same container.
                container.removeAllViews();
                LayoutInflater.from(context).inflate(adLayout, container, true);
                listener.success();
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
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
