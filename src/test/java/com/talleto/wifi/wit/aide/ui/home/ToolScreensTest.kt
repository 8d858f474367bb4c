/*
 * Exercises each tool screen. A screen reads system state that Robolectric shadows supply: memory,
 * processes, Wi-Fi, files and a sticky battery broadcast. It shows a figure and details. Its
 * tv_start button opens FinishActivity with the tool id and a result string, then the screen
 * finishes. finishOf taps that button; finishStarted checks the hand-off and returns EXTRA_RESULT.
 * The net-speed tests point the app at StandInServer, or at an address set through the app.server
 * system property. They poll the main looper because the download completes on another thread. The
 * last test covers FinishActivity's list of other tools.
 */
package com.talleto.wifi.wit.aide.ui.home

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.text.format.Formatter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.netspeed.NetSpeedActivity
import com.talleto.wifi.wit.aide.ui.tool.PhoneCoolingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import server.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    private fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Taps the screen's button and returns the result screen it opened. */
    private fun finishOf(activity: Activity, tool: Int): String {
        activity.findViewById<TextView>(R.id.tv_start).performClick()
        return finishStarted(activity, tool)
    }

    /**
     * Asserts the hand-off: FinishActivity is started with this tool id, the tool screen is
     * finishing, and a result string is present. That result is returned.
     */
    private fun finishStarted(activity: Activity, tool: Int): String {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FinishActivity::class.java.name, next.component!!.className)
        assertEquals(tool, next.getIntExtra(FinishActivity.EXTRA_TOOL, -1))
        assertTrue(activity.isFinishing)
        return next.getStringExtra(FinishActivity.EXTRA_RESULT)!!
    }

    /**
     * Builds a process record with pid 1 whose only package is its own name.
     */
    private fun process(name: String, importance: Int) =
        ActivityManager.RunningAppProcessInfo(name, 1, arrayOf(name)).apply { this.importance = importance }

    @Test
    fun phoneBoostShowsMemoryAndStopsBackgroundApps() {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 4000 total and 1000 available give (4000 − 1000) / 4000 = 75% used, the figure expected
        // below.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4000; availMem = 1000 })
        // Lists this app in the foreground, a visible app and a cached app. Only the cached one
        // may be listed and stopped.
        shadowOf(am).setProcesses(listOf(
            process(app.packageName, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
            process("com.example.front", ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE),
            process("com.example.idle", ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
        ))
        val screen = open(PhoneSpeedActivity::class.java)
        assertEquals("75%", text(screen, R.id.tv_figure))
        assertTrue(text(screen, R.id.tv_detail).contains("com.example.idle"))
        assertFalse(text(screen, R.id.tv_detail).contains("com.example.front"))
        val result = finishOf(screen, FinishActivity.PHONE_SPEED)
        // backgroundPackage is the package last passed to killBackgroundProcesses.
        assertEquals("com.example.idle", shadowOf(am).backgroundPackage)
        // The result must begin with the count of stopped apps, here 1. The result text doubles as
        // the failure message.
        assertTrue(result, result.startsWith("已结束 1 个后台应用"))
    }

    @Test
    fun netSpeedDownloadsThePayloadFromTheServer() {
        StandInServer.start(0)
        try {
            val screen = open(NetSpeedActivity::class.java)
            screen.findViewById<TextView>(R.id.tv_start).performClick()
            // Runs the pending fragment commit now, so the progress dialog can be found by its
            // tag.
            screen.supportFragmentManager.executePendingTransactions()
            assertNotNull(screen.supportFragmentManager.findFragmentByTag("progressDialogFragment"))
            var waited = 0
            // Polls for up to 200 × 50 ms = 10 s, idling the main looper so the download's result
            // can finish the screen.
            while (!screen.isFinishing && waited++ < 200) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val result = finishStarted(screen, FinishActivity.NET_SPEED)
            // The speed is a decimal number followed by KB/s or MB/s.
            assertTrue(result, result.matches(Regex("下载速度 [0-9.]+ (KB|MB)/s")))
            // The payload route must be hit exactly once.
            assertEquals(1, StandInServer.received("/speedtest/payload").size)
            // The progress dialog must be gone once the result screen has opened.
            assertTrue(screen.supportFragmentManager.findFragmentByTag("progressDialogFragment") == null)
        } finally {
            StandInServer.stop()
        }
    }

    @Test
    fun netSpeedSaysSoWhenTheDownloadFails() {
        // Points the app's server at an address where nothing is expected to listen. The property
        // is cleared in finally so later tests use the normal server.
        System.setProperty("app.server", "http://127.0.0.1:1/")
        try {
            val screen = open(NetSpeedActivity::class.java)
            screen.findViewById<TextView>(R.id.tv_start).performClick()
            var waited = 0
            // tv_figure shows -- until the attempt ends. The loop waits up to 10 seconds for it to
            // change.
            while (text(screen, R.id.tv_figure) == "--" && waited++ < 200) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(app.getString(R.string.tools_net_failed), text(screen, R.id.tv_figure))
            // On failure the screen stays open and no result screen is started.
            assertFalse(screen.isFinishing)
        } finally {
            System.clearProperty("app.server")
        }
    }

    @Test
    fun safetyCheckFlagsAnOpenNetworkAndCountsArpDevices() {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = ShadowWifiInfo.newInstance()
        // The SSID carries quotes, the form in which WifiInfo reports it.
        shadowOf(info).setSSID("\"Cafe\"")
        shadowOf(info).setBSSID("02:00:00:00:00:01")
        shadowOf(info).setNetworkId(3)
        shadowOf(wifi).setConnectionInfo(info)
        // The capability string [ESS] names no security type, which makes Cafe count as an open
        // network.
        shadowOf(wifi).setScanResults(listOf(ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:01", "[ESS]", 2412, -50)))
        val arp = File("/proc/net/arp")
        // The expected device count comes from the host's /proc/net/arp through the same parseArp,
        // or is 0 where the file can't be read. The check therefore holds on any machine.
        val devices = if (arp.canRead()) SafeSpeedActivity.parseArp(arp.readText()).size else 0

        val screen = open(SafeSpeedActivity::class.java)
        val open = app.getString(R.string.tools_safe_open)
        assertTrue(text(screen, R.id.tv_detail).contains("Cafe"))
        assertTrue(text(screen, R.id.tv_detail).contains(open))
        assertEquals(devices.toString(), text(screen, R.id.tv_figure))
        // The result is the device-count line, a newline, then the open-network text.
        assertEquals(app.getString(R.string.tools_safe_result, devices) + "\n" + open, finishOf(screen, FinishActivity.SAFE))
    }

    @Test
    fun deepCleanDeletesTheListedJunkAndReportsItsSize() {
        // Empties both cache dirs first, so only the files written here are counted.
        listOfNotNull(app.cacheDir, app.externalCacheDir).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
        val cached = File(app.cacheDir, "a.bin").apply { writeBytes(ByteArray(1000)) }
        val nested = File(app.cacheDir, "sub/b.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2000)) }
        val log = File(app.filesDir, "run.log").apply { writeBytes(ByteArray(500)) }
        val kept = File(app.filesDir, "keep.txt").apply { writeBytes(ByteArray(300)) }
        // The junk is 1000 + 2000 + 500 = 3500 bytes in three files. run.log in filesDir counts,
        // while keep.txt (300 bytes) does not.
        val size = Formatter.formatShortFileSize(app, 3500)

        val screen = open(DeepClearActivity::class.java)
        assertEquals(size, text(screen, R.id.tv_figure))
        assertEquals(app.getString(R.string.tools_junk_found, 3), text(screen, R.id.tv_figure_label))
        assertEquals(app.getString(R.string.tools_deep_clear_result, size), finishOf(screen, FinishActivity.DEEP_CLEAR))
        // The nested sub directory must be removed as well as its file.
        assertFalse(cached.exists() || nested.exists() || nested.parentFile!!.exists() || log.exists())
        assertTrue(kept.exists())
    }

    private fun battery(cached: String) {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // One cached process is set up for the tool to stop, and backgroundPackage then names it.
        shadowOf(am).setProcesses(listOf(process(cached, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)))
        // Sent sticky so that a later registration for ACTION_BATTERY_CHANGED gets it at once.
        // Level 90 of scale 200 gives 45%. Temperature 387 is in tenths of a degree, so 38.7℃.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 200)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 387)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))
    }

    @Test
    fun coolingShowsTheBatteryTemperatureAndStopsBackgroundApps() {
        battery("com.example.warm")
        val screen = open(PhoneCoolingActivity::class.java)
        assertEquals("38.7℃", text(screen, R.id.tv_figure))
        // The detail lines give level, temperature, health and plug type, in that order.
        assertTrue(text(screen, R.id.tv_detail).startsWith("电量：45%\n温度：38.7℃\n健康：过热\n充电：USB"))
        assertEquals("已结束 1 个后台应用，电池温度 38.7℃", finishOf(screen, FinishActivity.COOLING))
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        assertEquals("com.example.warm", shadowOf(am).backgroundPackage)
    }

    @Test
    fun batterySavingShowsTheLevelAndStopsBackgroundApps() {
        battery("com.example.drain")
        val screen = open(BatteryOptActivity::class.java)
        assertEquals("45%", text(screen, R.id.tv_figure))
        assertEquals("已结束 1 个耗电应用，剩余电量 45%", finishOf(screen, FinishActivity.BATTERY))
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        assertEquals("com.example.drain", shadowOf(am).backgroundPackage)
    }

    @Test
    fun resultScreenListsTheOtherToolsAndATapOpensOne() {
        val screen = Robolectric.buildActivity(FinishActivity::class.java, Intent(app, FinishActivity::class.java)
            .putExtra(FinishActivity.EXTRA_TOOL, FinishActivity.DEEP_CLEAR).putExtra(FinishActivity.EXTRA_RESULT, "done")).setup().get()
        assertEquals("done", text(screen, R.id.tv_result))
        val list = screen.findViewById<RecyclerView>(R.id.rv_tools)
        // Measuring and laying out the RecyclerView by hand creates its view holders, so rows can
        // be looked up by position.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        // The list leaves out the current tool, DEEP_CLEAR.
        assertEquals(FinishActivity.TOOLS.size - 1, list.adapter!!.itemCount)
        // Position 4 holds the battery tool in this list.
        val last = list.findViewHolderForAdapterPosition(4)!!.itemView
        assertEquals(app.getString(R.string.tools_battery), last.findViewById<TextView>(R.id.tv_title).text.toString())
        last.performClick()
        assertEquals(BatteryOptActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Tapping a tool opens that tool and closes the result screen.
        assertTrue(screen.isFinishing)
    }
}
