/* Stand-in for the TopOn SDK's ATRewardVideoAd: a load answers "no fill" through the listener set. */
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import android.os.Handler;
import android.os.Looper;

public final class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, this fetches no ad: each load just posts a no-fill failure on the main
     * thread.
     */
    public void load() {
        final ATRewardVideoListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onRewardedVideoAdFailed(new AdError("4001", "no fill")));
        }
    }
}
