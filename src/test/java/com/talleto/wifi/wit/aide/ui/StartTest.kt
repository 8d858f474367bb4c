/*
 * Checks the launch path. SplashActivity must start MainActivity, finish itself and set isFirst.
 * MainActivity, built from that intent, must open with ll_one selected and WifiFragment visible in
 * R.id.content. The server runs for the duration of the test and is stopped afterwards.
 */
package com.talleto.wifi.wit.aide.ui

import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.home.WifiFragment
import com.talleto.wifi.wit.aide.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun server() {
        StandInServer.start(0)
    }

    @After
    fun stopServer() {
        StandInServer.stop()
    }

    @Test
    fun launcherOpensTheMainScreenOnTheWifiTab() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(SPUtils.getInstance().getBoolean("isFirst"))

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Idling runs work posted to the main looper during setup before the tab state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
        val tab = main.supportFragmentManager.findFragmentById(R.id.content)
        assertTrue(tab is WifiFragment && tab.isVisible)
    }
}
