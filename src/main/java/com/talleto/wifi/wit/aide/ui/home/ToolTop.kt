package com.talleto.wifi.wit.aide.ui.home

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.util.RxUtils
import com.talleto.wifi.wit.aide.util.StatusBarUtil

/** The title bar the tool screens share (layout_tool_top): below the status bar, dark text, back closes. */
fun Activity.initToolTop() {
    StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
    StatusBarUtil.darkMode(this)
    RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : RxUtils.OnEvent {
        override fun onEventClick() {
            finish()
        }
    })
}
