package org.jetbrains.anko;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for Anko's runOnUiThread (Anko is not served): runs the block with the context on
 * the main thread, at once when already there.
 */
public final class AsyncKt {
    private AsyncKt() {
    }

    public static void runOnUiThread(final Context context, final Function1<? super Context, ?> block) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.invoke(context);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> block.invoke(context));
        }
    }
}
