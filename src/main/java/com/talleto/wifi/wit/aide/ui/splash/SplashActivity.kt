package com.talleto.wifi.wit.aide.ui.splash

import android.os.Bundle
import android.view.ViewGroup
import app.ads.callback.ResultCallbackFactory
import app.ads.preload.AdPreloader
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
        // Warms the ad caches of the next screens; each outcome is reported through AdStatsReporter.
        val preloader = AdPreloader.getInstance()
        val callbacks = ResultCallbackFactory.companion
        val now = System.currentTimeMillis()
        preloader.preloadRewardVideo(this, getString(R.string.ads_placement_reward), callbacks.createReportingCallback(this, now, resources.getInteger(R.integer.ads_type_reward)))
        preloader.preloadInterstitial(this, getString(R.string.ads_placement_interstitial), callbacks.createTrackingCallback(this, now, resources.getInteger(R.integer.ads_type_interstitial)))
        preloader.preloadNative(this, getString(R.string.ads_placement_native), callbacks.createReportingCallback(this, now, resources.getInteger(R.integer.ads_type_native)))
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
