/*
 * Stand-in for the Google Mobile Ads SDK (not served): an ad request, and the no-fill error code.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** No ad is ever served here: the listener set by then hears a no-fill on the main thread. */
    static void answerNoFill(final AdListener[] listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener[0] != null) {
                listener[0].onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
