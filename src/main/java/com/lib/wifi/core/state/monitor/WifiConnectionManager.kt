package com.lib.wifi.core.state.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import app.wifi.state.WifiState
import com.talleto.wifi.wit.aide.wificore.WifiListUtils

/**
 * Follows the system's Wi-Fi broadcasts and keeps the state of the current Wi-Fi connection.
 */
class WifiConnectionManager private constructor() {

    /** The Wi-Fi connection as of the last broadcast (or of [init]). */
    var currentConnectionInfo: WifiState = WifiState()
        private set

    /** Every new [currentConnectionInfo]. */
    val connectionInfoLiveData = MutableLiveData<WifiState>()

    private var context: Context? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val before = currentConnectionInfo
            update()
            val now = currentConnectionInfo
            val joined = now.isConnected && (!before.isConnected || before.ssid != now.ssid)
            val state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
            val switched = intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION &&
                (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED)
            // Another network joined, or Wi-Fi switched on or off: the screens follow through a new scan.
            if (joined || switched) {
                WifiListUtils.getInstance().scanWifiList()
            }
        }
    }

    /** Reads the current state and registers for the network broadcasts on [context]'s application. */
    fun init(context: Context) {
        val app = context.applicationContext
        this.context = app
        update()
        val filter = IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            @Suppress("DEPRECATION")
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            app.registerReceiver(receiver, filter)
        }
    }

    @Suppress("DEPRECATION")
    private fun update() {
        val app = context ?: return
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val state = WifiState()
        state.setWifiInfo(networkInfo)
        state.setDetailedState(networkInfo?.detailedState)
        state.setConnected(networkInfo?.isConnected == true)
        if (state.isConnected) {
            val ssid = wm.connectionInfo?.ssid?.replace("\"", "")
            // Without location access the system hides the name as "<unknown ssid>".
            state.setSsid(if (ssid.isNullOrEmpty() || ssid == WifiManager.UNKNOWN_SSID) UNKNOWN_SSID else ssid)
        }
        currentConnectionInfo = state
        connectionInfoLiveData.value = state
    }

    companion object {
        const val UNKNOWN_SSID = "unknown ssid"

        private val instance = WifiConnectionManager()

        @JvmStatic
        fun getInstance(): WifiConnectionManager = instance
    }
}
