/*
 * Stand-in for the gzh SDK's LuckSource: loads one ad into a view group. No ad network is reached
 * here, so every load answers "no fill" through the callback it was given, on the main thread.
 */
package com.gzh.luck.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.gzh.base.mode.YAdError;
import com.gzh.base.mode.YBean;
import com.gzh.luck.listener.YResultCallBack;

public final class LuckSource {
    private final Builder builder;

    private LuckSource(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        final YResultCallBack callBack = builder.callBack;
        if (callBack == null) {
            return;
        }
        final String placementId = builder.bean == null ? "" : builder.bean.getLuckId();
        new Handler(Looper.getMainLooper()).post(() ->
                callBack.onAdLoadFail(placementId, new YAdError("4001", "no fill")));
    }

    public static final class Builder {
        private final Activity activity;
        private final YBean bean;
        private ViewGroup viewGroup;
        private YResultCallBack callBack;

        public Builder(Activity activity, YBean bean) {
            this.activity = activity;
            this.bean = bean;
        }

        public Builder setViewGroup(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }

        public Builder setYResultCallBack(YResultCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public LuckSource builder() {
            return new LuckSource(this);
        }
    }
}
