/*
 * Stand-in for the Google Mobile Ads SDK (not served): an interstitial that never fills.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final AdListener[] mAdListener = new AdListener[1];

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener[0] = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(mAdListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
