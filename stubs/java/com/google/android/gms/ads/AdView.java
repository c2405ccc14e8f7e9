/*
 * Stand-in for the Google Mobile Ads SDK (not served): a banner view that never fills.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final AdListener[] mAdListener = new AdListener[1];

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener[0] = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(mAdListener);
    }
}
