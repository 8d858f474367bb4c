package com.lib.wifi.core.state.monitor

import com.talleto.wifi.wit.aide.wificore.info.WifiInfo

/**
 * What a Wi-Fi scan reports to the screens (see WifiListUtils.scanWifiList).
 */
interface WiFiObserver {
    /** The scan's networks, the connected one first. */
    fun onWiFiListChange(wifiInfos: MutableList<WifiInfo>?)

    /** The app may not read scan results: location permission is missing. */
    fun onLocationPermissionDeny()

    /** Location (GPS) is off, so the system returns no scan results. */
    fun onGpsPermissionDeny()

    fun onWifiStateChange(isOpen: Boolean)
}
