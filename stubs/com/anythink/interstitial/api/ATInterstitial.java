/* Stand-in for the TopOn SDK's ATInterstitial: a load answers "no fill" through the listener set. */
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import android.os.Handler;
import android.os.Looper;

public final class ATInterstitial {
    private final String placementId;
    private ATInterstitialExListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    /**
     * This load only posts a "no fill" failure, whereas the real SDK requests an ad.
     */
    public void load() {
        final ATInterstitialExListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onInterstitialAdLoadFail(new AdError("4001", "no fill")));
        }
    }
}
