/*
 * Checks ProtectActivity, whose ll_checks list holds one row per permission: a title, a subtitle
 * that reads tools_protect_on when granted, and an action button. Robolectric shadows set the
 * manufacturer and the notification, overlay, battery-optimisation and usage-stats states. The
 * rows' on/off map must follow these states at creation and again after pause/resume, and a Xiaomi
 * build adds lock-screen and background-start rows. The last test reaches ProtectActivity from the
 * Wi-Fi tab's warning icon and checks that the icon's visibility is recomputed when the result
 * comes back.
 */
package com.talleto.wifi.wit.aide.ui.mine

import android.app.AppOpsManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.MainActivity
import com.talleto.wifi.wit.aide.ui.home.WifiFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSettings
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ProtectActivityTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val ops = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    private val power = app.getSystemService(Context.POWER_SERVICE) as PowerManager

    /**
     * Rows come in display order, so an index is a position: on a Google build, row 2 is usage
     * access and row 3 is battery.
     */
    private fun rows(screen: ProtectActivity): List<View> {
        val list = screen.findViewById<LinearLayout>(R.id.ll_checks)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Maps each row's title to whether its subtitle equals tools_protect_on; any other subtitle
     * counts as off.
     */
    private fun states(screen: ProtectActivity) = rows(screen).associate {
        it.findViewById<TextView>(R.id.tv_title).text.toString() to
            (it.findViewById<TextView>(R.id.tv_subtitle).text.toString() == app.getString(R.string.tools_protect_on))
    }

    /**
     * Sets the usage-stats app op for this process's uid and package.
     */
    private fun usage(mode: Int) = shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    @Test
    fun statesFollowThePermissionsAndEachRowOpensItsSetting() {
        ShadowBuild.setManufacturer("Google")
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(nm).setNotificationsEnabled(true)
        // Notifications are enabled for the app, but channel Notifa has IMPORTANCE_NONE, and the
        // notify row must still read off.
        nm.createNotificationChannel(NotificationChannel("Notifa", "Notifa", NotificationManager.IMPORTANCE_NONE))
        ShadowSettings.setCanDrawOverlays(false)
        shadowOf(power).setIgnoringBatteryOptimizations(app.packageName, true)
        usage(AppOpsManager.MODE_IGNORED)

        val controller = Robolectric.buildActivity(ProtectActivity::class.java).setup()
        val screen = controller.get()
        val notify = app.getString(R.string.tools_protect_notify)
        val float = app.getString(R.string.tools_protect_float)
        val usage = app.getString(R.string.tools_protect_usage)
        val battery = app.getString(R.string.tools_protect_battery)
        assertEquals(mapOf(notify to false, float to false, usage to false, battery to true), states(screen))

        // Back from the settings with the other permissions changed.
        ShadowSettings.setCanDrawOverlays(true)
        // Battery exemption is withdrawn while the others are granted, so the states must flip
        // both ways.
        shadowOf(power).setIgnoringBatteryOptimizations(app.packageName, false)
        usage(AppOpsManager.MODE_ALLOWED)
        // The second assertion passes only if the rows are recomputed on resume, not only at
        // creation.
        controller.pause().resume()
        assertEquals(mapOf(notify to false, float to true, usage to true, battery to false), states(screen))

        // On this build the rows are notify, float, usage and battery, so row 2 is usage access.
        rows(screen)[2].findViewById<TextView>(R.id.tv_action).performClick()
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        rows(screen)[3].findViewById<TextView>(R.id.tv_action).performClick()
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(screen).nextStartedActivity.action)
    }

    @Test
    fun xiaomiAlsoChecksLockScreenAndBackgroundStart() {
        // Xiaomi inserts the lock-screen and background-start rows between float and usage, which
        // would shift the indexes used in the first test.
        ShadowBuild.setManufacturer("Xiaomi")
        val screen = Robolectric.buildActivity(ProtectActivity::class.java).setup().get()
        assertEquals(
            listOf(R.string.tools_protect_notify, R.string.tools_protect_float, R.string.tools_protect_lock,
                R.string.tools_protect_background, R.string.tools_protect_usage, R.string.tools_protect_battery).map { app.getString(it) },
            rows(screen).map { it.findViewById<TextView>(R.id.tv_title).text.toString() }
        )
    }

    @Test
    fun theWarningIconIsRecomputedOnReturn() {
        // MainActivity is started here, and this class has no @After, so the server is stopped in
        // finally even when an assertion fails.
        StandInServer.start(0)
        try {
            ShadowBuild.setManufacturer("Google")
            ShadowSettings.setCanDrawOverlays(false)
            shadowOf(power).setIgnoringBatteryOptimizations(app.packageName, true)
            usage(AppOpsManager.MODE_IGNORED)
            // With overlay and usage access off, the warning icon must be visible at first.
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val warn = main.supportFragmentManager.fragments.filterIsInstance<WifiFragment>().single().requireView()
                .findViewById<View>(R.id.iv_main_warn)
            fun visitProtection(): Int {
                // Reached as a user does: only an icon the Wi-Fi tab shows can be tapped.
                assertTrue(warn.isShown)
                warn.performClick()
                val started = shadowOf(main).nextStartedActivityForResult
                assertEquals(ProtectActivity::class.java.name, started.intent.component!!.className)
                // Returns result code 0 (RESULT_CANCELED) with no data, so the icon update cannot
                // depend on a successful result.
                shadowOf(main).receiveResult(started.intent, 0, null)
                return warn.visibility
            }
            assertEquals(View.VISIBLE, visitProtection())
            ShadowSettings.setCanDrawOverlays(true)
            usage(AppOpsManager.MODE_ALLOWED)
            // Granting overlay and usage while battery stays exempt must hide the icon once the
            // result is received.
            assertEquals(View.GONE, visitProtection())
        } finally {
            StandInServer.stop()
        }
    }
}
