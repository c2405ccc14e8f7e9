package calvazo.freetubemusic.enjoymusic.admediation;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One interstitial for the whole app, loaded ahead and loaded again after it is shown or closed.
 */
public class AdmobInterstitialSingleton {
    private static AdmobInterstitialSingleton sInstance;
    private final InterstitialAd mInterstitialAd;

    private AdmobInterstitialSingleton(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(AdmobConfig.AD_INTERSTITIAL);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
        loadAd();
    }

    public static synchronized AdmobInterstitialSingleton getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdmobInterstitialSingleton(context.getApplicationContext());
        }
        return sInstance;
    }

    private void loadAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the ad if one is ready, else asks for the next one. */
    public void showInterstitial() {
        if (!showInterstitialNow()) {
            loadAd();
        }
    }

    /** Shows the ad if one is ready; says whether it did. */
    public boolean showInterstitialNow() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }
}
