/*
 * Joins a Wi-Fi network, one pending join at a time, kept in shared fields of a single instance.
 * connect uses a saved record and connectWith adds a new one. Both go through join, which
 * registers the receiver once on the app, arms a 30 s timeout and enables the network. The
 * receiver's broadcasts or the timeout then call finish. finish posts one EventBus message,
 * removes a record that connectWith added when the join fails, and clears the pending join.
 */
package com.talleto.wifi.wit.aide.wificore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.talleto.wifi.wit.aide.bean.MessageWrap
import com.talleto.wifi.wit.aide.wificore.info.WifiInfo
import org.greenrobot.eventbus.EventBus

/**
 * Joins a network and posts the outcome as a [MessageWrap] on EventBus: [SUCCESS] once the device
 * is connected to it, [FAIL_NEED_RETRY] when joining fails (a new network's wrong password too; its
 * record is then removed so the next try asks again), [FAIL_NEED_DELETE] when a saved network's
 * record is refused, [FAIL] otherwise (Wi-Fi off, nothing saved, not added, no answer in time).
 */
@Suppress("DEPRECATION")
class WifiConnector private constructor() {

    /**
     * A null value means no join is pending; the receiver and finish both return at once while it
     * is null.
     */
    private var pendingSsid: String? = null
    private var pendingNetId = -1
    /**
     * True for a record that was already saved (connect), so finish never removes it.
     */
    private var pendingSaved = false
    private var listeningOn: Context? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * If the join is still pending after TIMEOUT_MS, it ends as FAIL.
     */
    private val timeout = Runnable { finish(FAIL) }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (pendingSsid == null) return
            when (intent.action) {
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    val info = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO) ?: return
                    // The connected SSID comes in quotes; stripping them lets it match the plain
                    // name, for example "\"Home\"" becomes Home.
                    val ssid = wifiManager().connectionInfo?.ssid?.replace("\"", "")
                    if (info.isConnected && ssid == pendingSsid) {
                        finish(SUCCESS)
                    } else if (info.detailedState == NetworkInfo.DetailedState.FAILED) {
                        finish(FAIL_NEED_RETRY)
                    }
                }
                WifiManager.SUPPLICANT_STATE_CHANGED_ACTION -> {
                    // On an authentication error, a saved record gives FAIL_NEED_DELETE. A new
                    // record gives FAIL_NEED_RETRY, and finish then removes it.
                    if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                        finish(if (pendingSaved) FAIL_NEED_DELETE else FAIL_NEED_RETRY)
                    }
                }
            }
        }
    }

    /** Joins the saved network named [ssid]. */
    fun connect(ssid: String) {
        val wm = wifiManager()
        // The name is matched without quotes, and a null list counts as nothing saved.
        val config = wm.configuredNetworks?.firstOrNull { it.SSID?.replace("\"", "") == ssid }
        if (!wm.isWifiEnabled || config == null) {
            EventBus.getDefault().post(MessageWrap(FAIL))
            return
        }
        join(wm, ssid, config.networkId, true)
    }

    /** Saves the network named [ssid] with [password], secured as its scan result says, and joins it. */
    fun connectWith(ssid: String, password: String) {
        val wm = wifiManager()
        if (!wm.isWifiEnabled) {
            EventBus.getDefault().post(MessageWrap(FAIL))
            return
        }
        val config = WifiConfiguration()
        // WifiConfiguration takes a plain-text SSID wrapped in double quotes.
        config.SSID = "\"" + ssid + "\""
        // A network that is not in the scan is taken to be WPA/WPA2, as a password was given.
        val capabilities = wm.scanResults?.firstOrNull { it.SSID == ssid }?.capabilities ?: "[WPA2-PSK]"
        when (WifiInfo.encryptionOf(capabilities)) {
            WifiInfo.ENCRYPTION_NONE -> config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            "WEP" -> {
                config.wepKeys[0] = "\"" + password + "\""
                config.wepTxKeyIndex = 0
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            }
            else -> {
                config.preSharedKey = "\"" + password + "\""
                // Only a WPA3 result on Android 11 or later uses SAE; every other secured type
                // here uses WPA-PSK with the same quoted key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && WifiInfo.encryptionOf(capabilities) == "WPA3") {
                    config.setSecurityParams(WifiConfiguration.SECURITY_TYPE_SAE)
                } else {
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                }
            }
        }
        val netId = wm.addNetwork(config)
        // addNetwork returns -1 when the record is not added, and that ends the attempt as FAIL.
        if (netId == -1) {
            EventBus.getDefault().post(MessageWrap(FAIL))
            return
        }
        join(wm, ssid, netId, false)
    }

    private fun join(wm: WifiManager, ssid: String, netId: Int, saved: Boolean) {
        listen()
        // A new join drops any earlier timer and overwrites the pending fields, so only the newest
        // join is tracked.
        handler.removeCallbacks(timeout)
        pendingSsid = ssid
        pendingNetId = netId
        pendingSaved = saved
        // The pending fields are set before this call, so finish posts FAIL_NEED_RETRY here and
        // removes an unsaved record.
        if (!wm.enableNetwork(netId, true)) {
            finish(FAIL_NEED_RETRY)
            return
        }
        wm.reconnect()
        handler.postDelayed(timeout, TIMEOUT_MS)
    }

    private fun finish(message: String) {
        // Only the first outcome of a join is posted. For example, a FAILED state followed by an
        // authentication error yields one message.
        if (pendingSsid == null) return
        handler.removeCallbacks(timeout)
        // A new network that does not succeed loses its record, so the next attempt asks for the
        // password again.
        if (!pendingSaved && message != SUCCESS) wifiManager().removeNetwork(pendingNetId)
        pendingSsid = null
        EventBus.getDefault().post(MessageWrap(message))
    }

    private fun listen() {
        val app = Utils.getApp()
        // The comparison is by identity, so the receiver is registered once per application object
        // and later joins reuse it.
        if (listeningOn === app) return
        listeningOn = app
        val filter = IntentFilter().apply {
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        }
        // From Android 13 on, the receiver is registered with the not-exported flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            app.registerReceiver(receiver, filter)
        }
    }

    private fun wifiManager(): WifiManager =
        Utils.getApp().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    companion object {
        const val SUCCESS = "wifi_connect_success"
        const val FAIL = "wifi_connect_fail"
        const val FAIL_NEED_RETRY = "wifi_connect_fail_need_retry"
        const val FAIL_NEED_DELETE = "wifi_connect_fail_need_delete"
        private const val TIMEOUT_MS = 30_000L

        /**
         * This single instance holds the pending state for every caller.
         */
        private val instance = WifiConnector()

        @JvmStatic
        fun instance(): WifiConnector = instance
    }
}
