package com.talleto.wifi.wit.aide.util

import android.os.SystemClock
import android.view.View

/**
 * Click handling that ignores a repeated tap.
 */
object RxUtils {
    /** A second click within this many milliseconds of the last one that ran is ignored. */
    private const val CLICK_WINDOW_MS = 1000L

    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, onEvent: OnEvent) {
        var lastClick: Long? = null
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            val last = lastClick
            if (last != null && now - last < CLICK_WINDOW_MS) return@setOnClickListener
            lastClick = now
            onEvent.onEventClick()
        }
    }
}
