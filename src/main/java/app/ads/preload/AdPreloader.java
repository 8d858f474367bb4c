/*
 * Starts one ad load per call for four SDK formats and turns each load's outcome into a call on
 * the given YResultCallBack. A success passes the placement id, and a failure passes it along with
 * a YAdError built from the SDK error's code and description. Each method first requires a
 * non-null context and a non-empty placement id; otherwise it returns without loading and the
 * callback is never called. Show, click, close, video and reward events are received but ignored.
 * A single shared instance is created lazily by getInstance.
 */
package app.ads.preload;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.blankj.utilcode.util.StringUtils;
import com.gzh.base.mode.YAdError;
import com.gzh.luck.listener.YResultCallBack;

/**
 * Starts SDK ad loads; each load's success or failure reaches the YResultCallBack given.
 */
public class AdPreloader {
    /**
     * Public and mutable; getInstance returns whatever is stored here, so assigning it directly
     * replaces the shared preloader.
     */
    public static AdPreloader instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, as long as
     * the field is not reassigned.
     */
    public static AdPreloader getInstance() {
        if (instance == null) {
            instance = new AdPreloader();
        }
        return instance;
    }

    public void preloadSplash(Activity context, String placementId, YResultCallBack splashPreloaderListener) {
        // StringUtils.isEmpty treats null and an empty string alike, so both skip the load, while
        // a whitespace-only id still proceeds.
        if (context != null && !StringUtils.isEmpty(placementId)) {
            ATSplashAdListener ADS_LISTENER = new ATSplashAdListener() {
                @Override
                public void onAdLoaded() {
                    // The callback is not null-checked; it is first used when the SDK reports, so
                    // a null one fails then rather than at the call.
                    splashPreloaderListener.onAdLoadSuccess(placementId);
                }

                @Override
                public void onNoAdError(AdError adError) {
                    // Only the code and description of the SDK error are carried into the
                    // YAdError.
                    splashPreloaderListener.onAdLoadFail(placementId, new YAdError(adError.getCode(), adError.getDesc()));
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {

                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {

                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {

                }
            };
            // Here the listener goes to the constructor; the other formats attach it with
            // setAdListener or pass it to ATNative.
            ATSplashAd mSplashAd = new ATSplashAd(context, placementId, ADS_LISTENER, 5000, "");

            // The load starts here; its events reach the listener above.
            mSplashAd.loadAd();
        }
    }

    public void preloadRewardVideo(Activity context, String placementId, YResultCallBack preloaderListener) {
        if (context != null && !StringUtils.isEmpty(placementId)) {
            // A new SDK object is made on each call, and this class keeps no reference to it, so
            // the preloader never shows the ad it loaded.
            ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(context, placementId);

            // The listener is set before load() below, so the loaded or failed event has a
            // receiver.
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    preloaderListener.onAdLoadSuccess(placementId);
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    preloaderListener.onAdLoadFail(placementId, new YAdError(adError.getCode(), adError.getDesc()));
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {

                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {

                }
            });

            mRewardVideoAd.load();
        }
    }

    /**
     * Takes a Context rather than an Activity, because ATInterstitial is built from a plain
     * Context here.
     */
    public void preloadInterstitial(Context context, String placementId, YResultCallBack preloaderListener) {
        if (context != null && !StringUtils.isEmpty(placementId)) {

            ATInterstitial mInterstitialAd = new ATInterstitial(context, placementId);

            mInterstitialAd.setAdListener(new ATInterstitialExListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    preloaderListener.onAdLoadSuccess(placementId);
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    preloaderListener.onAdLoadFail(placementId, new YAdError(adError.getCode(), adError.getDesc()));
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {

                }
            });

            mInterstitialAd.load();
        }
    }

    public void preloadNative(Activity context, String placementId, YResultCallBack preloaderListener) {
        if (context != null && !StringUtils.isEmpty(placementId)) {
            // Native ads report only load outcomes through this listener, so both of its methods
            // forward to the callback.
            ATNative atNative = new ATNative(context, placementId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    preloaderListener.onAdLoadSuccess(placementId);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    preloaderListener.onAdLoadFail(placementId, new YAdError(adError.getCode(), adError.getDesc()));
                }
            });

            // makeAdRequest starts the native load; its result arrives through the listener passed
            // to the constructor.
            atNative.makeAdRequest();
        }
    }
}
