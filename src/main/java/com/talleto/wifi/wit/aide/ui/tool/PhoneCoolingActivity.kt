/*
 * Shows the battery temperature and a detail line of battery state plus the count of background
 * packages. The start button stops background apps through PhoneSpeedActivity and rereads the
 * battery. It then opens the result screen with the number stopped and the temperature, and
 * closes. Both steps read the battery through BatteryOptActivity.readBattery.
 */
package com.talleto.wifi.wit.aide.ui.tool

import android.os.Bundle
import android.widget.TextView
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.home.initToolTop
import com.talleto.wifi.wit.aide.ui.base.BaseActivity
import com.talleto.wifi.wit.aide.ui.home.BatteryOptActivity
import com.talleto.wifi.wit.aide.ui.home.FinishActivity
import com.talleto.wifi.wit.aide.ui.home.PhoneSpeedActivity
import com.talleto.wifi.wit.aide.util.RxUtils

/**
 * Cooling: the battery temperature (with level, health and charger) from the battery broadcast;
 * the button stops the background apps that keep the phone warm and the result screen reports it.
 */
class PhoneCoolingActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_tool

    override fun initView(savedInstanceState: Bundle?) {
        initToolTop()
        findViewById<TextView>(R.id.tv_title).setText(R.string.tools_cooling)
        findViewById<TextView>(R.id.tv_start).setText(R.string.tools_cooling_start)
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The stopping runs on the main thread inside the click, and its result's size is
                // the count shown on the result screen.
                val stopped = PhoneSpeedActivity.stopBackgroundApps(this@PhoneCoolingActivity)
                val battery = BatteryOptActivity.readBattery(this@PhoneCoolingActivity)
                FinishActivity.start(
                    this@PhoneCoolingActivity, FinishActivity.COOLING,
                    getString(R.string.tools_cooling_result, stopped.size, battery.batteryTem ?: getString(R.string.tools_unknown))
                )
                finish()
            }
        })
    }

    override fun initData() {
        val battery = BatteryOptActivity.readBattery(this)
        // A known temperature gets a ℃ suffix, for example 36 shows as "36℃". A null temperature
        // shows the unknown text.
        findViewById<TextView>(R.id.tv_figure).text = battery.batteryTem?.let { "$it℃" } ?: getString(R.string.tools_unknown)
        findViewById<TextView>(R.id.tv_figure_label).setText(R.string.tools_battery_temperature)
        // The detail is two lines: the battery description, then the running-apps text with the
        // number of background packages.
        findViewById<TextView>(R.id.tv_detail).text = BatteryOptActivity.describe(this, battery) + "\n" +
            getString(R.string.tools_running_apps, PhoneSpeedActivity.backgroundPackages(this).size)
    }
}
