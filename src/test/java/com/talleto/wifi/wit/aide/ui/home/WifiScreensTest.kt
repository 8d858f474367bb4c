/*
 * Tests the Wi-Fi tab and the network detail page. WifiManager, ConnectivityManager and
 * LocationManager state is set through Robolectric shadows, and the system broadcasts the screens
 * react to are sent. scanResult builds scan entries. joinNetwork makes a network the joined one,
 * broadcasts the change and idles the main looper, so receivers have run before it returns. The
 * tab test walks through joined, switched, Wi-Fi-off and location-off states. The detail test
 * covers a new network with password entry, a refused password, a saved network and a disconnect.
 */
package com.talleto.wifi.wit.aide.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.Request
import com.lib.wifi.core.state.monitor.GpsGuideDialog
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.api.latestToast
import com.talleto.wifi.wit.aide.dialog.WiFiConnectDialog
import com.talleto.wifi.wit.aide.dialog.WiFiDisconnectDialog
import com.talleto.wifi.wit.aide.ui.MainActivity
import com.talleto.wifi.wit.aide.wificore.info.WifiInfo
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import server.StandInServer
import java.net.InetAddress

/**
 * The BSSID ends in the SSID's length, so names of different lengths get different BSSIDs. caps is
 * the capabilities string, such as [WPA2-PSK-CCMP][ESS] for a secured network or [ESS] for an open
 * one.
 */
fun scanResult(ssid: String, rssi: Int, caps: String) =
    ScanResult().apply { SSID = ssid; BSSID = "02:00:00:00:00:" + ssid.length; level = rssi; capabilities = caps }

/** Puts [ssid] as the joined network in WifiManager and ConnectivityManager, and sends the system's broadcast. */
fun joinNetwork(ssid: String) {
    val app = RuntimeEnvironment.getApplication()
    val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also {
        shadowOf(it).setSSID(ssid)
        shadowOf(it).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(it).setLinkSpeed(72)
        shadowOf(it).setInetAddress(InetAddress.getByName("192.168.1.23"))
    })
    // The same connected Wi-Fi NetworkInfo is stored in ConnectivityManager and sent as
    // EXTRA_NETWORK_INFO, so a query and the broadcast agree.
    val info = ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
    )
    shadowOf(app.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info)
    app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
    // Idling runs the broadcast's receivers before the caller checks the screen.
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class WifiScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val wm get() = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun reset() = StandInServer.reset()

    @Test
    fun wifiTabShowsJoinedNetworkAndScanListAndOffPanel() {
        StandInServer.start(0)
        // Location permission and location services are on, so the tab can read the scan list. The
        // location-off case at the end shows the GPS guide instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        wm.isWifiEnabled = true
        shadowOf(wm).setScanResults(listOf(scanResult("Cafe", -78, "[ESS]"), scanResult("Home", -60, "[WPA2-PSK-CCMP][ESS]")))
        joinNetwork("Home")

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // single() fails if the activity holds no WifiFragment or more than one.
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<WifiFragment>().single()
        val v = fragment.requireView()
        fun shown(id: Int) = v.findViewById<View>(id).visibility == View.VISIBLE
        // The header names the joined network, its strength, and Glide's icon for that strength.
        fun header(): List<String> {
            val icon = v.findViewById<ImageView>(R.id.iv_wifi_now)
            // Glide keeps its request on the view under this tag. The request's toString includes
            // [model=...], and the model here is the mipmap resource id compared below.
            val request = icon.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request
            // Waits up to 250 × 20 ms = 5 s for Glide to complete the load.
            repeat(250) { if (!request.isComplete) { Thread.sleep(20); idle() } }
            assertTrue(request.isComplete && icon.drawable != null)
            return listOf(v.findViewById<TextView>(R.id.tv_wifi_name).text.toString(),
                v.findViewById<TextView>(R.id.tv_wifi_strength).text.toString(),
                request.toString().substringAfter("[model=").substringBefore(","))
        }
        // -60 dBm reads as 80% with the level 4 icon. The -78 dBm Cafe later reads as 44% with
        // level 2.
        assertEquals(listOf("Home", "80%", R.mipmap.wifi_signal_level_4_white.toString()), header())
        assertTrue(shown(R.id.rl_wifi_connected) && shown(R.id.ll_wifi_list))
        assertFalse(shown(R.id.rl_no_wifi) || shown(R.id.rl_wifi_disconnect) || shown(R.id.ll_wifi_no_open))

        // The joined network heads the list; only the secured one carries the lock.
        val rows = v.findViewById<RecyclerView>(R.id.rv_wifi_list)
        assertEquals(2, rows.childCount)
        val texts = (0..1).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_item_wifi_name).text.toString() }
        // Cafe precedes Home in the scan results, so this order is the screen's own.
        assertEquals(listOf("Home", "Cafe"), texts)
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById<View>(R.id.iv_item_wifi_lock).visibility)
        assertEquals(View.GONE, rows.getChildAt(1).findViewById<View>(R.id.iv_item_wifi_lock).visibility)
        // Tapping a row opens WifiDetailActivity with that row's network as the wifi_info
        // parcelable.
        rows.getChildAt(1).performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(WifiDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("Cafe", detail.getParcelableExtra<WifiInfo>("wifi_info")!!.ssid)

        // A weaker network joined later takes the header, and its tap opens that network.
        joinNetwork("Cafe")
        assertEquals(listOf("Cafe", "44%", R.mipmap.wifi_signal_level_2_white.toString()), header())
        // ll_xh is the header's tap area, and it now opens Cafe.
        v.findViewById<View>(R.id.ll_xh).performClick()
        assertEquals("Cafe", shadowOf(app).nextStartedActivity.getParcelableExtra<WifiInfo>("wifi_info")!!.ssid)

        // Wi-Fi switched off: the system's broadcast brings the off panel, whose button turns it on.
        wm.isWifiEnabled = false
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED))
        idle()
        assertTrue(shown(R.id.ll_wifi_no_open))
        assertFalse(shown(R.id.ll_wifi_list) || shown(R.id.rl_wifi_connected))
        v.findViewById<View>(R.id.tv_wifi_open).performClick()
        // The off panel's button turns Wi-Fi on through WifiManager.
        assertTrue(wm.isWifiEnabled)

        // Location off: the scan brings the GPS guide, whose button opens the location settings.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        // getWifiList is called directly to run the scan path with location now off.
        fragment.getWifiList()
        val gps = ShadowDialog.getLatestDialog() as GpsGuideDialog
        assertTrue(gps.isShowing)
        gps.findViewById<View>(R.id.tvSure).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        controller.pause().stop().destroy()
        // Destroying the activity must unregister the fragment from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(fragment))
    }

    /**
     * Opens the detail page with info under the wifi_info extra, the same key the list uses.
     */
    private fun detail(info: WifiInfo) = Robolectric.buildActivity(
        WifiDetailActivity::class.java,
        Intent(app, WifiDetailActivity::class.java).putExtras(Bundle().apply { putParcelable("wifi_info", info) })
    ).setup()

    @Test
    fun detailConnectsNewAndSavedNetworksAndDisconnects() {
        wm.isWifiEnabled = true
        shadowOf(wm).setScanResults(listOf(scanResult("Cafe", -50, "[WPA2-PSK-CCMP][ESS]")))
        // The last argument is false here and true for the joined page below, which shows IP,
        // speed and a disconnect button.
        val cafe = detail(WifiInfo.of("Cafe", -50, "[WPA2-PSK-CCMP][ESS]", false))
        val button = cafe.get().findViewById<TextView>(R.id.tv_connect_or_disconnect)
        // WPA2-PSK capabilities are labelled WPA/WPA2.
        assertEquals("WPA/WPA2", cafe.get().findViewById<TextView>(R.id.tv_wifi_encryption_type).text.toString())
        assertEquals("立即连接", button.text.toString())

        // A new network asks for its password; seven characters are refused.
        button.performClick()
        val dialog = ShadowDialog.getLatestDialog() as WiFiConnectDialog
        val pwd = dialog.findViewById<EditText>(R.id.etPwd)
        // Seven characters fall short of the eight-character minimum. A toast appears and the
        // dialog stays open.
        pwd.setText("1234567")
        dialog.findViewById<View>(R.id.tvSure).performClick()
        idle()
        assertEquals("请至少输入8位有效密码", latestToast())
        assertTrue(dialog.isShowing)
        pwd.setText("12345678")
        dialog.findViewById<View>(R.id.tvSure).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("连接中...", button.text.toString())
        // The new configuration stores the SSID and password in quotes, as WifiConfiguration
        // expects for ASCII values, and this network's id is the one enabled.
        val added = wm.configuredNetworks.single { it.SSID == "\"Cafe\"" }
        assertEquals("\"12345678\"", added.preSharedKey)
        assertEquals(added.networkId, shadowOf(wm).lastEnabledNetwork.first)

        // The password is refused: retry, and the record is gone so the next try asks again.
        app.sendBroadcast(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING))
        idle()
        assertEquals("重新连接", button.text.toString())
        // After ERROR_AUTHENTICATING the button is usable again, and no Cafe configuration is left
        // in WifiManager.
        assertTrue(button.isEnabled && wm.configuredNetworks.none { it.SSID == "\"Cafe\"" })
        cafe.pause().stop().destroy()

        // A saved network connects without the dialog and the page closes once joined.
        val homeId = wm.addNetwork(WifiConfiguration().apply { SSID = "\"Home\""; preSharedKey = "\"secret99\"" })
        val home = detail(WifiInfo.of("Home", -60, "[WPA2-PSK-CCMP][ESS]", false))
        home.get().findViewById<View>(R.id.tv_connect_or_disconnect).performClick()
        // The latest dialog is still the earlier password dialog, which shows that no new one
        // opened.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        assertEquals(homeId, shadowOf(wm).lastEnabledNetwork.first)
        joinNetwork("Home")
        // joinNetwork's broadcast, run by its idle, finishes the page.
        assertTrue(home.get().isFinishing)
        home.pause().stop().destroy()

        // The joined network shows IP and link speed; disconnect asks, then opens the Wi-Fi settings.
        val joinedPage = detail(WifiInfo.of("Home", -60, "[WPA2-PSK-CCMP][ESS]", true))
        val joined = joinedPage.get()
        assertEquals("192.168.1.23", joined.findViewById<TextView>(R.id.tv_wifi_ip).text.toString())
        assertEquals("72Mbps", joined.findViewById<TextView>(R.id.tv_wifi_most_speed).text.toString())
        joined.findViewById<View>(R.id.tv_connect_or_disconnect).performClick()
        val ask = ShadowDialog.getLatestDialog() as WiFiDisconnectDialog
        ask.findViewById<View>(R.id.tvSure).performClick()
        // Confirming the disconnect opens the system Wi-Fi settings and closes the page.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(joined).nextStartedActivity.action)
        assertTrue(joined.isFinishing)
        joinedPage.pause().stop().destroy()
    }
}
