/*
 * Checks how WifiInfo maps RSSI to a 0..100 strength and a 1..4 level, and capability strings to
 * encryption labels. It checks how IpFormatter reads a little-endian int, and how
 * WifiListUtils.scanWifiList reports to a registered WiFiObserver. The observer hears that Wi-Fi
 * is off, that location permission is denied, that location is off, or else gets the filtered
 * list.
 */
package com.talleto.wifi.wit.aide.wificore

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import com.lib.wifi.core.state.monitor.WiFiObserver
import com.talleto.wifi.wit.aide.ui.home.joinNetwork
import com.talleto.wifi.wit.aide.ui.home.scanResult
import com.talleto.wifi.wit.aide.wificore.info.WifiInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WifiRulesTest {

    @Test
    fun strengthAndLevelFromRssi() {
        val rssi = listOf(-40, -50, -62, -63, -75, -76, -87, -88, -100, -110)
        // Strength is linear between -100 and -50, two points per dBm, and clamped: -62 gives
        // 2*(-62+100)=76, -40 gives 100 and -110 gives 0.
        assertEquals(listOf(100, 100, 76, 74, 50, 48, 26, 24, 0, 0), rssi.map { WifiInfo.strengthOf(it) })
        // Level 1 is the strongest, with boundaries between -62/-63, -75/-76 and -87/-88; -88 and
        // everything weaker give 4.
        assertEquals(listOf(1, 1, 1, 2, 2, 3, 3, 4, 4, 4), rssi.map { WifiInfo.levelOf(it) })
    }

    @Test
    fun encryptionFromCapabilities() {
        val caps = listOf("[WPA2-PSK-CCMP][ESS]", "[WPA-PSK-TKIP][ESS]", "[RSN-SAE-CCMP][ESS]", "[WPA2-EAP-CCMP][ESS]",
            "[WEP][ESS]", "[ESS]", "WPA/WPA2", null)
        // The EAP case must win over WPA2, since "[WPA2-EAP-CCMP]" contains WPA2. PSK strings and
        // the literal "WPA/WPA2" both give WPA/WPA2, while "[ESS]" and null both give 无加密.
        assertEquals(listOf("WPA/WPA2", "WPA/WPA2", "WPA3", "802.1X EAP", "WEP", "无加密", "WPA/WPA2", "无加密"),
            caps.map { WifiInfo.encryptionOf(it) })
    }

    @Test
    fun ipFromLittleEndianInt() {
        // The lowest byte is the first octet: 0x0101A8C0 reads C0.A8.01.01, that is 192.168.1.1.
        assertEquals("192.168.1.1", IpFormatter.format(0x0101A8C0))
        // The literal is a Long, and toInt() wraps it to a negative Int; its high byte 0xFE still
        // gives the last octet, 254.
        assertEquals("10.0.0.254", IpFormatter.format(0xFE00000A.toInt()))
        assertEquals("0.0.0.0", IpFormatter.format(0))
    }

    @Test
    fun scanReportsOffDeniedGpsOffOrTheListJoinedFirst() {
        val app = RuntimeEnvironment.getApplication()
        val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val calls = mutableListOf<String>()
        val observer = object : WiFiObserver {
            override fun onWiFiListChange(wifiInfos: MutableList<WifiInfo>?) {
                calls += "list " + wifiInfos!!.joinToString { "${it.ssid}:${it.strength}:${it.isConnected}" }
            }
            override fun onLocationPermissionDeny() { calls += "location denied" }
            override fun onGpsPermissionDeny() { calls += "gps off" }
            override fun onWifiStateChange(isOpen: Boolean) { calls += "wifi $isOpen" }
        }
        // Clears the record before each scan, so each assertion sees only that scan's callbacks,
        // in order.
        fun scan(): List<String> { calls.clear(); WifiListUtils.getInstance().scanWifiList(); return calls.toList() }
        WifiListUtils.getInstance().registerObserver(observer)
        try {
            wm.isWifiEnabled = false
            // With Wi-Fi off, only the state is reported; no permission check or list follows.
            assertEquals(listOf("wifi false"), scan())
            wm.isWifiEnabled = true
            // A permission failure is reported before the Wi-Fi state, and no list is delivered.
            assertEquals(listOf("location denied", "wifi true"), scan())
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val location = shadowOf(app.getSystemService(LocationManager::class.java))
            location.setLocationEnabled(false)
            // Fine location is now granted but location is off, which gives gps off instead.
            assertEquals(listOf("gps off", "wifi true"), scan())
            location.setLocationEnabled(true)
            // One entry per name from its strongest access point, hidden ones dropped, the joined one first.
            shadowOf(wm).setScanResults(listOf(scanResult("Cafe", -80, "[ESS]"), scanResult("Shop", -55, "[ESS]"),
                scanResult("Cafe", -60, "[ESS]"), scanResult("", -40, "[ESS]"), scanResult("Home", -85, "[WPA2-PSK]")))
            joinNetwork("Home")
            // Cafe keeps its -60 entry (80), not its -80 one, and the empty SSID is dropped. Home
            // at -85 (30) comes first because it is joined, followed by Shop (90) before Cafe
            // (80), not in scan order.
            assertEquals(listOf("wifi true", "list Home:30:true, Shop:90:false, Cafe:80:false"), scan())
        } finally {
            // Unregisters in finally, so the shared instance does not keep this observer into
            // later tests.
            WifiListUtils.getInstance().unregisterObserver(observer)
        }
    }
}
