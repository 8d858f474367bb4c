/*
 * Shows a splash ad into a given view group and maps each way it can end onto the two callbacks.
 * If the global show flag is off, it calls noReview and stops. Otherwise it picks one of two
 * encoded position ids, switching to the second only when a bean exists for that key and its
 * splash ad is not ready. It then looks up the bean for the chosen id, wraps it as a SPLASH YBean
 * and loads it through LuckSource.
 */
package app.ads.preload;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.splashad.api.ATSplashAd;
import com.gzh.base.YSky;
import com.gzh.base.data.YDetailHelper;
import com.gzh.base.mode.LuckTypeId;
import com.gzh.base.mode.YATAdInfo;
import com.gzh.base.mode.YAdError;
import com.gzh.base.mode.YBean;
import com.blankj.utilcode.util.SPUtils;
import com.gzh.luck.ads.LuckSource;
import com.gzh.luck.listener.YResultCallBack;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class SplashLoader {

    /**
     * Holds the one property reference for isDoFinish that the static block builds.
     */
    public static final KProperty<Object>[] delegatedProperties;

    /**
     * A notNull delegate: reading it before any value is set throws IllegalStateException.
     */
    public static final ReadWriteProperty isDoFinishDelegate;

    // Bit 4 of mask selects the default adFinished callback, bit 8 the default noReview callback.
    public static void showSplash$default(Activity activity, ViewGroup viewGroup, Function0 adFinished, Function0 noReview, int mask) {
        // Example: mask 4 swaps adFinished for the no-op and keeps noReview; mask 12 swaps both,
        // and other bits have no effect.
        showSplash(activity, viewGroup, (mask & 4) != 0 ? DefaultAdFinished.INSTANCE : adFinished, (mask & 8) != 0 ? DefaultNoReview.INSTANCE : noReview);
    }

    public static final void showSplash(final Activity activity, final ViewGroup viewGroup, final Function0<Unit> adFinished, final Function0<Unit> noReview) {
        // All four checks run before the try, so a null throws NullPointerException to the caller
        // instead of reaching the catch below.
        Objects.requireNonNull(activity, "activity");
        Objects.requireNonNull(viewGroup, "viewGroup");
        Objects.requireNonNull(adFinished, "adFinished");
        Objects.requireNonNull(noReview, "noReview");
        try {
            if (!YSky.getYIsShow()) {
                // Only noReview runs on this path; adFinished is not called.
                noReview.invoke();
                return;
            }
            String typeId = "U1Nf9MTBe0yJ5K7DdZf/7g==";
            YDetailHelper helper = YDetailHelper.INSTANCE;
            String bannerKey = YSky.decode("d1zCoWqYh6EOvaKT4fb9Tw==");
            YBean firstLookup = helper.findXBeanByPositionId(bannerKey);
            if (firstLookup != null) {
                YBean splashBean = helper.findXBeanByPositionId(YSky.decode("d1zCoWqYh6EOvaKT4fb9Tw=="));
                // This repeats the lookup in the guard above, so requireNonNull throws only if the
                // second lookup returns null.
                Objects.requireNonNull(splashBean);
                String splashLuckId = splashBean.getLuckId();
                ATSplashAd splashAd = new ATSplashAd(activity, splashLuckId, null);

                // Switch the position when the splash ad is not ready
                typeId = splashAd.isAdReady() ? typeId : "d1zCoWqYh6EOvaKT4fb9Tw==";
            }
            String key = YSky.decode(typeId);
            YBean bean = helper.findXBeanByPositionId(key);
            // A missing bean gives a null YBean, which is still handed to the builder.
            YBean yBean = bean == null ? null : new YBean(LuckTypeId.SPLASH, bean.getLuckId());

            (new LuckSource.Builder(activity, yBean)).setViewGroup(viewGroup).setYResultCallBack(new YResultCallBack() {
                @Override
                public void onAdLoadSuccess(String luckId) {
                    // Success only logs; no callback runs until the ad closes or fails.
                    Log.e("wey","onAdLoadSuccessonAdLoadSuccess");
                }

                @Override
                public void onAdLoadFail(String placementId, YAdError adError) {
                    // On each listener ending path, noReview runs before adFinished.
                    noReview.invoke();
                    adFinished.invoke();
                }

                @Override
                public void onAdClose(String placementId, YATAdInfo adInfo) {
                    noReview.invoke();
                    adFinished.invoke();
                }

                @Override
                public void onFail(YAdError adError) {
                    noReview.invoke();
                    adFinished.invoke();
                }
            }).builder().load();

        } catch (Exception e) {
            // Any exception from the lookups, decoding or loading ends here and, unlike the
            // listener paths, skips adFinished.
            noReview.invoke();
        }
    }

    static {
        // Builds the reflective metadata for the isDoFinish property and backs that property with
        // a notNull delegate.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl isDoFinishReference = new PropertyReference1Impl(SplashLoader.class, "isDoFinish", "isDoFinish()Z", 1);
        Reflection.property1(isDoFinishReference);
        properties[0] = isDoFinishReference;
        delegatedProperties = properties;
        SPUtils.getInstance();
        isDoFinishDelegate = Delegates.INSTANCE.notNull();
    }
}
