package com.talleto.wifi.wit.aide.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Lays content below a transparent status bar.
 */
object StatusBarUtil {

    /** Pads the view's top by the status bar height, growing a fixed height by as much. */
    fun setPaddingSmart(context: Context, view: View?) {
        if (view == null) return
        val height = statusBarHeight(context)
        val params = view.layoutParams
        if (params != null && params.height > 0) {
            params.height += height
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Dark status bar text for light screens. */
    fun darkMode(activity: Activity) {
        ImmersionBar.with(activity).statusBarDarkFont(true).init()
    }

    private fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
