package com.talleto.wifi.wit.aide.ui.home

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.base.BaseActivity
import com.talleto.wifi.wit.aide.util.RxUtils
import java.io.File

/**
 * Wi-Fi safety and freeloader check: the connected network's encryption (an open one is flagged)
 * and the devices the ARP table has seen on the local network; the result screen reports the count.
 */
class SafeSpeedActivity : BaseActivity() {

    companion object {
        private val ARP_TABLE = File("/proc/net/arp")

        /** "ip  mac" of each complete entry of an ARP table text (flags not 0x0, a real address). */
        fun parseArp(text: String): List<String> = text.lines().drop(1)
            .map { it.trim().split(Regex("\\s+")) }
            .filter { it.size >= 4 && it[2] != "0x0" && it[3] != "00:00:00:00:00:00" }
            .map { it[0] + "  " + it[3] }

        /** Devices seen on the local network; none where the table can't be read. */
        fun devices(): List<String> = try {
            parseArp(ARP_TABLE.readText())
        } catch (e: Exception) {
            emptyList()
        }

        /** The encryption a scan result's capabilities name, or null for an open network. */
        fun encryption(capabilities: String): String? = when {
            capabilities.contains("WEP") -> "WEP"
            capabilities.contains("SAE") || capabilities.contains("WPA3") -> "WPA3"
            capabilities.contains("RSN") || capabilities.contains("WPA2") -> "WPA2"
            capabilities.contains("WPA") -> "WPA"
            capabilities.contains("EAP") -> "802.1X"
            else -> null
        }
    }

    private var deviceCount = 0
    private var openNetwork = false

    override fun setLayoutId(): Int = R.layout.activity_tool

    override fun initView(savedInstanceState: Bundle?) {
        initToolTop()
        findViewById<TextView>(R.id.tv_title).setText(R.string.tools_safe)
        findViewById<TextView>(R.id.tv_start).setText(R.string.tools_safe_start)
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                var result = getString(R.string.tools_safe_result, deviceCount)
                if (openNetwork) result += "\n" + getString(R.string.tools_safe_open)
                FinishActivity.start(this@SafeSpeedActivity, FinishActivity.SAFE, result)
                finish()
            }
        })
    }

    override fun initData() {
        val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.connectionInfo
        val ssid = info?.ssid?.trim('"')
        val lines = ArrayList<String>()
        if (info == null || info.networkId == -1 || ssid.isNullOrEmpty() || ssid == WifiManager.UNKNOWN_SSID) {
            lines.add(getString(R.string.tools_safe_no_wifi))
        } else {
            // The connected network's capabilities come from its scan result, matched by BSSID, else by name.
            val scan = wifi.scanResults.orEmpty().let { results ->
                results.firstOrNull { it.BSSID != null && it.BSSID == info.bssid } ?: results.firstOrNull { it.SSID == ssid }
            }
            lines.add(getString(R.string.tools_safe_network, ssid))
            if (scan == null) {
                lines.add(getString(R.string.tools_safe_encryption, getString(R.string.tools_unknown)))
            } else {
                val encryption = encryption(scan.capabilities.orEmpty())
                openNetwork = encryption == null
                lines.add(getString(R.string.tools_safe_encryption, encryption ?: getString(R.string.tools_safe_open)))
            }
        }
        val devices = devices()
        deviceCount = devices.size
        lines.addAll(devices)
        findViewById<TextView>(R.id.tv_figure).text = deviceCount.toString()
        findViewById<TextView>(R.id.tv_figure).setTextColor(
            ContextCompat.getColor(this, if (openNetwork) R.color.tools_warn else R.color.color32)
        )
        findViewById<TextView>(R.id.tv_figure_label).setText(R.string.tools_safe_devices)
        findViewById<TextView>(R.id.tv_detail).text = lines.joinToString("\n")
    }
}
