package app.ads.preload;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No-op default for the adFinished callback of the splash loader.
 */
public final class DefaultAdFinished extends Lambda implements Function0 {
    /**
     * Single shared instance; showSplash$default hands it out whenever mask bit 4 is set.
     */
    public static final DefaultAdFinished INSTANCE = new DefaultAdFinished();

    public DefaultAdFinished() {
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
