/*
 * Reads the theme resource id stored in MMKV's default store, falling back to a built-in id when
 * none is stored, and keeps a lazily created Gson.
 */
package app.theme;

import com.tencent.mmkv.MMKV;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ThemeStore {
    public static final Lazy gsonProvider;

    static {
        gsonProvider = LazyKt.lazy(GsonFactory.INSTANCE);
    }

    public static final int getThemeResId() {
        return MMKV.defaultMMKV().getInt("theme", 2131689482);
    }
}
