/*
 * Stand-in for the Google Mobile Ads SDK (not served): a native ad loader that never fills.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdLoader {
    private final AdListener[] mAdListener = new AdListener[1];

    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(mAdListener);
    }

    public static class Builder {
        private final AdLoader mLoader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder withAdListener(AdListener adListener) {
            mLoader.mAdListener[0] = adListener;
            return this;
        }

        public AdLoader build() {
            return mLoader;
        }
    }
}
