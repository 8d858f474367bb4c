/*
 * Checks in turn that Wi-Fi is on, that fine location is granted and that location is switched on,
 * and reports the first failure to the registered WiFiObserver callbacks. When all three hold, it
 * starts a scan and turns the results the WifiManager currently holds into a list of WifiInfo with
 * one entry per name, sorted for display, and hands each observer its own copy. The single
 * instance owns the observer list. scanWifiList() copies that list before calling the observers,
 * so callbacks that register or unregister do not affect the current report.
 */
package com.talleto.wifi.wit.aide.wificore;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.lib.wifi.core.state.monitor.WiFiObserver;
import com.talleto.wifi.wit.aide.wificore.info.WifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans for networks and reports the outcome to the registered observers.
 */
public class WifiListUtils {

    /**
     * Created eagerly, so every caller shares this instance and its observer list for the life of
     * the process.
     */
    private static final WifiListUtils INSTANCE = new WifiListUtils();

    /**
     * Callbacks run in registration order.
     */
    private final List<WiFiObserver> observers = new ArrayList<>();

    public static WifiListUtils getInstance() {
        return INSTANCE;
    }

    public void registerObserver(WiFiObserver observer) {
        // The contains() check uses equals(), so registering the same observer twice still gives
        // it one callback per report.
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void unregisterObserver(WiFiObserver observer) {
        // Removing an observer that was never registered changes nothing.
        observers.remove(observer);
    }

    /**
     * Wi-Fi off reports only {@code onWifiStateChange(false)}. With Wi-Fi on, a missing location
     * permission reports {@code onLocationPermissionDeny} and location off reports
     * {@code onGpsPermissionDeny}, each followed by {@code onWifiStateChange(true)} and no list;
     * otherwise a scan is started and {@code onWifiStateChange(true)} is followed by the results.
     */
    public void scanWifiList() {
        Context context = Utils.getApp();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Iterating a copy keeps an observer that registers or unregisters during a callback from
        // causing a ConcurrentModificationException in these loops.
        List<WiFiObserver> targets = new ArrayList<>(observers);
        // A missing WifiManager is treated the same as Wi-Fi switched off.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            for (WiFiObserver o : targets) o.onWifiStateChange(false);
            return;
        }
        // The permission is checked before the location setting, so a device missing both hears
        // only onLocationPermissionDeny.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            for (WiFiObserver o : targets) {
                o.onLocationPermissionDeny();
                o.onWifiStateChange(true);
            }
            return;
        }
        if (!isLocationEnabled(context)) {
            for (WiFiObserver o : targets) {
                o.onGpsPermissionDeny();
                o.onWifiStateChange(true);
            }
            return;
        }
        // The result of startScan() is ignored, and scanning is asynchronous, so the list read
        // next is whatever results the manager already holds.
        wifiManager.startScan();
        List<WifiInfo> list = toWifiInfos(wifiManager.getScanResults(), wifiManager.getConnectionInfo());
        for (WiFiObserver o : targets) {
            o.onWifiStateChange(true);
            // Each observer gets a fresh list, so one that edits or keeps its list does not change
            // what the others receive.
            o.onWiFiListChange(new ArrayList<>(list));
        }
    }

    private static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager, location counts as off, so the scan reports
        // onGpsPermissionDeny.
        if (lm == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return lm.isLocationEnabled();
        // Before Android P, either the GPS provider or the network provider being on is enough.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * One entry per name (hidden networks dropped), from its strongest access point; the network
     * the device has joined comes first, the rest by signal, strongest first.
     */
    private static List<WifiInfo> toWifiInfos(List<ScanResult> results, android.net.wifi.WifiInfo connection) {
        String connectedSsid = null;
        // Only a fully completed association counts as joined, so a network that is still
        // authenticating is sorted with the rest.
        if (connection != null && connection.getSupplicantState() == SupplicantState.COMPLETED
                && connection.getSSID() != null) {
            // getSSID() wraps UTF-8 names in quotes, while ScanResult.SSID has none. For example,
            // "\"Home\"" becomes "Home" so the two can be compared.
            connectedSsid = connection.getSSID().replace("\"", "");
        }
        // Keyed by SSID, so several access points that share a name collapse into one entry.
        Map<String, ScanResult> strongest = new LinkedHashMap<>();
        if (results != null) {
            for (ScanResult r : results) {
                // Hidden networks report an empty SSID and are skipped.
                if (TextUtils.isEmpty(r.SSID)) continue;
                ScanResult seen = strongest.get(r.SSID);
                // The comparison is strict, so on equal levels the first result seen is kept. For
                // example, Cafe at -70 and then Cafe at -50 leaves the -50 result.
                if (seen == null || r.level > seen.level) strongest.put(r.SSID, r);
            }
        }
        List<ScanResult> sorted = new ArrayList<>(strongest.values());
        final String joined = connectedSsid;
        Collections.sort(sorted, (a, b) -> {
            // When nothing is joined, joined is null and equals(null) is false for every entry, so
            // the order is by signal alone.
            boolean ca = a.SSID.equals(joined), cb = b.SSID.equals(joined);
            if (ca != cb) return ca ? -1 : 1;
            // The arguments are swapped to sort in descending order, so -45 comes before -60.
            // Collections.sort is stable, so equal levels keep the order in which the networks
            // were first seen.
            return Integer.compare(b.level, a.level);
        });
        List<WifiInfo> list = new ArrayList<>();
        for (ScanResult r : sorted) {
            // Passes the raw RSSI, which WifiInfo.of converts. For example, -60 dBm gives 2 × 40 =
            // 80 percent, which is level 1.
            list.add(WifiInfo.of(r.SSID, r.level, r.capabilities, r.SSID.equals(joined)));
        }
        return list;
    }
}
