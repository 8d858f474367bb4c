/*
 * Mutable holder for a Wi-Fi connection snapshot: connection flag, detailed state, platform
 * NetworkInfo and SSID. It is filled through setters and rendered as one line by toString.
 */
package app.wifi.state;

import android.net.NetworkInfo;

/**
 * Wifi状态Model
 */
public class WifiState {

    /**
     * Both platform fields stay null until their setters are called.
     */
    public NetworkInfo.DetailedState detailedState;
    public NetworkInfo wifiInfo;
    public String ssid;
    public boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setGpsDeny(boolean gpsDeny) {
    }

    public void setDetailedState(NetworkInfo.DetailedState detailedState) {
        this.detailedState = detailedState;
    }

    public void setWifiInfo(NetworkInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSavePwd(boolean savePwd) {
    }

    @Override
    public String toString() {
        // Joins label : value pairs separated by spaces; unset fields print as null.
        StringBuffer sb = new StringBuffer();
        sb.append("isConnected : " + isConnected());
        sb.append(" detailedState : " + detailedState);
        sb.append(" wifiInfo : " + wifiInfo);
        sb.append(" ssid : " + ssid);
        String bssid = null;
        sb.append(" bssid : " + bssid);
        return sb.toString();
    }

}
