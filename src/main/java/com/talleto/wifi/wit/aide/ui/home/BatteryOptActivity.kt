/*
 * Reads the battery state through readBattery and turns it into text with describe; both sit in
 * the companion, so other screens can call them without an instance. initData shows the reading
 * when the screen opens. The button's handler stops background apps, reads the battery again,
 * passes the stopped count and level to FinishActivity, and then closes this screen.
 */
package com.talleto.wifi.wit.aide.ui.home

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.widget.TextView
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.bean.BatteryConnectEvent
import com.talleto.wifi.wit.aide.ui.base.BaseActivity
import com.talleto.wifi.wit.aide.util.RxUtils
import java.util.Locale

/**
 * Battery saving: level, temperature, health and charger from the battery broadcast; the button
 * stops the background apps and the result screen reports how many.
 */
class BatteryOptActivity : BaseActivity() {

    companion object {
        /** The battery state from the sticky ACTION_BATTERY_CHANGED broadcast; defaults without one. */
        fun readBattery(context: Context): BatteryConnectEvent {
            // Registering a null receiver only returns the current sticky intent without
            // subscribing, so nothing needs unregistering; the result is null when no battery
            // broadcast has been sent.
            val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            val plugged = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0
            // A plugged value of 0 means running on battery; any other value is the charger type
            // that describe maps.
            val event = BatteryConnectEvent(plugged != 0, plugged)
            val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100
            // Percent is the level scaled to 0–100, e.g. level 45 of scale 50 gives 90; a missing
            // level (-1) or a zero scale leaves the event's own default.
            if (level >= 0 && scale > 0) event.percent = level * 100 / scale
            event.batteryHealth = intent?.getIntExtra(BatteryManager.EXTRA_HEALTH, 0) ?: 0
            // The broadcast gives tenths of a degree Celsius.
            if (intent?.hasExtra(BatteryManager.EXTRA_TEMPERATURE) == true) {
                // For example, 315 becomes "31.5"; Locale.US keeps the dot as the decimal
                // separator. Without the extra, batteryTem keeps the event's value, and describe
                // shows unknown when it is null.
                event.batteryTem = String.format(Locale.US, "%.1f", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f)
            }
            return event
        }

        /** The level, temperature, health and charger lines shown by the battery screens. */
        fun describe(context: Context, battery: BatteryConnectEvent): String {
            val health = when (battery.batteryHealth) {
                BatteryManager.BATTERY_HEALTH_GOOD -> R.string.tools_health_good
                BatteryManager.BATTERY_HEALTH_OVERHEAT -> R.string.tools_health_overheat
                BatteryManager.BATTERY_HEALTH_COLD -> R.string.tools_health_cold
                BatteryManager.BATTERY_HEALTH_DEAD -> R.string.tools_health_dead
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> R.string.tools_health_voltage
                else -> R.string.tools_unknown
            }
            // Any plug type not listed, including 0, reads as not plugged.
            val charger = when (battery.conncectType) {
                BatteryManager.BATTERY_PLUGGED_AC -> R.string.tools_plug_ac
                BatteryManager.BATTERY_PLUGGED_USB -> R.string.tools_plug_usb
                BatteryManager.BATTERY_PLUGGED_WIRELESS -> R.string.tools_plug_wireless
                else -> R.string.tools_plug_none
            }
            return context.getString(
                R.string.tools_battery_detail, battery.percent,
                battery.batteryTem ?: context.getString(R.string.tools_unknown),
                context.getString(health), context.getString(charger)
            )
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_tool

    override fun initView(savedInstanceState: Bundle?) {
        initToolTop()
        findViewById<TextView>(R.id.tv_title).setText(R.string.tools_battery)
        findViewById<TextView>(R.id.tv_start).setText(R.string.tools_battery_start)
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Background apps are stopped before the battery is read again, so the result
                // shows the level after stopping.
                val stopped = PhoneSpeedActivity.stopBackgroundApps(this@BatteryOptActivity)
                val battery = readBattery(this@BatteryOptActivity)
                FinishActivity.start(
                    this@BatteryOptActivity, FinishActivity.BATTERY,
                    getString(R.string.tools_battery_result, stopped.size, battery.percent)
                )
                // Closes this screen so going back from the result skips it.
                finish()
            }
        })
    }

    override fun initData() {
        val battery = readBattery(this)
        findViewById<TextView>(R.id.tv_figure).text = "${battery.percent}%"
        findViewById<TextView>(R.id.tv_figure_label).setText(R.string.tools_battery_level)
        findViewById<TextView>(R.id.tv_detail).text = describe(this, battery) + "\n" +
            getString(R.string.tools_running_apps, PhoneSpeedActivity.backgroundPackages(this).size)
    }
}
