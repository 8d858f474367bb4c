package app.ads.preload;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No-op default for the noReview callback of the splash loader.
 */
public final class DefaultNoReview extends Lambda implements Function0 {
    /**
     * Single shared instance; showSplash$default hands it out whenever mask bit 8 is set.
     */
    public static final DefaultNoReview INSTANCE = new DefaultNoReview();

    public DefaultNoReview() {
        super(0);
    }

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }
}
