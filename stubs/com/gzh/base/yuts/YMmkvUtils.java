/* Stand-in for the gzh SDK's YMmkvUtils: key-value storage on the project's MMKV stand-in. */
package com.gzh.base.yuts;

import com.tencent.mmkv.MMKV;

public final class YMmkvUtils {
    private YMmkvUtils() {
    }

    public static void set(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static void set(String key, boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static void set(String key, int value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static void set(String key, long value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static boolean getBoolean(String key) {
        return MMKV.defaultMMKV().decodeBool(key, false);
    }

    public static int getInt(String key, int defaultValue) {
        return MMKV.defaultMMKV().decodeInt(key, defaultValue);
    }

    public static String getString(String key) {
        return MMKV.defaultMMKV().decodeString(key, "");
    }
}
