package com.talleto.wifi.wit.aide.util

import android.content.Context
import com.talleto.wifi.wit.aide.R

/** The distribution channel, set in the app's resources (R.string.app_channel). */
object ChannelUtil {
    @JvmStatic
    fun getChannel(context: Context): String = context.getString(R.string.app_channel)
}
