/* Stand-in for the TopOn SDK's ATNative: an ad request answers "no fill" through the listener given. */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import android.os.Handler;
import android.os.Looper;

public final class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoadFail(new AdError("4001", "no fill")));
        }
    }
}
