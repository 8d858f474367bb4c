package com.talleto.wifi.wit.aide.ui.splash

import android.os.Bundle
import android.view.ViewGroup
import app.ads.preload.SplashLoader
import com.blankj.utilcode.util.SPUtils
import com.talleto.wifi.wit.aide.AA.KK
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.MainActivity
import com.talleto.wifi.wit.aide.ui.MainActivityNew
import com.talleto.wifi.wit.aide.ui.base.BaseActivity

/**
 * The launcher: runs the splash ad step, then opens the main screen once.
 */
class SplashActivity : BaseActivity() {
    private var mainOpened = false

    override fun setLayoutId(): Int = R.layout.activity_splash

    override fun initView(savedInstanceState: Bundle?) {
        SplashLoader.showSplash(this, findViewById<ViewGroup>(R.id.fl_splash), { openMain() }, { openMain() })
    }

    override fun initData() {}

    /** Both splash callbacks lead here; only the first opens the main screen. */
    private fun openMain() {
        if (mainOpened) return
        mainOpened = true
        if (KK.getInstance().isShowA()) {
            MainActivityNew.start(this, 0)
        } else {
            MainActivity.start(this, 0)
        }
        SPUtils.getInstance().put("isFirst", true)
        finish()
    }
}
