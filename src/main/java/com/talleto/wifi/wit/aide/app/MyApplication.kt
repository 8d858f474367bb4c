package com.talleto.wifi.wit.aide.app

import android.app.Application
import android.content.Context
import app.di.module.AppModules
import app.device.register.YOkClient
import com.blankj.utilcode.util.AppUtils
import com.gzh.base.data.YConfig
import com.talleto.wifi.wit.aide.R
import com.blankj.utilcode.util.Utils
import com.lib.wifi.core.state.monitor.WifiConnectionManager
import com.talleto.wifi.wit.aide.util.ActivityUtil
import com.talleto.wifi.wit.aide.util.ChannelUtil
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        Utils.init(this)
        MMKV.initialize(this)
        // A host that creates the application again in one process (as tests do) finds Koin
        // still holding the last one.
        stopKoin()
        startKoin {
            androidContext(this@MyApplication)
            modules(AppModules.getModules())
        }
        registerActivityLifecycleCallbacks(ActivityUtil.getInstance())
        WifiConnectionManager.getInstance().init(this)
        // The ad SDK's identity, then the device registration against the ad service.
        YConfig.getInstance().init(this, getString(R.string.ads_app_source), AppUtils.getAppVersionName(), ChannelUtil.getChannel(this))
        YOkClient.start()
    }

    companion object {
        lateinit var app: MyApplication

        fun getContextProvider(): Context = app
    }
}
