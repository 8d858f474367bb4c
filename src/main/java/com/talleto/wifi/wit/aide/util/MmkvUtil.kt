/*
 * Stores values across app starts in MMKV's default store, each type with its own encode and
 * decode call. Reads return the given default when the key is absent.
 */
package com.talleto.wifi.wit.aide.util

import com.tencent.mmkv.MMKV

/**
 * Values kept across starts in MMKV's default store.
 */
object MmkvUtil {
    private const val KEY_RECHARGE_TIME = "rechargePopIntervalTime"

    /**
     * The default store is looked up on every call; MMKV must be initialised before the first use.
     */
    private fun mmkv(): MMKV = MMKV.defaultMMKV()

    /** Stores a String, Boolean, Int or Long under its own type; null stores nothing. */
    @JvmStatic
    fun set(key: String, value: Any?) {
        // Any other type, such as Float or Double, is silently ignored, just like null.
        when (value) {
            is String -> mmkv().encode(key, value)
            is Boolean -> mmkv().encode(key, value)
            is Int -> mmkv().encode(key, value)
            is Long -> mmkv().encode(key, value)
        }
    }

    @JvmStatic
    fun setTime(time: Long) {
        // This writes under its own fixed key, so getLong with that key reads it back.
        mmkv().encode(KEY_RECHARGE_TIME, time)
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = mmkv().decodeInt(key, defaultValue)

    @JvmStatic
    fun setInt(key: String, value: Int) {
        mmkv().encode(key, value)
    }

    @JvmStatic
    fun getLong(key: String, defaultValue: Long): Long = mmkv().decodeLong(key, defaultValue)

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = mmkv().decodeBool(key, defaultValue)

    /**
     * decodeString can return null, so the default is applied again here.
     */
    @JvmStatic
    fun getString(key: String, defaultValue: String): String = mmkv().decodeString(key, defaultValue) ?: defaultValue
}
