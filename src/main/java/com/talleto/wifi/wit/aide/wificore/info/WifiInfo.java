package com.talleto.wifi.wit.aide.wificore.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * One network of a scan as the screens show it. The screens pass it in a Bundle.
 */
public class WifiInfo implements Parcelable {

    public static final String ENCRYPTION_NONE = "无加密";

    private String ssid;
    /** Signal strength in percent, 0 to 100. */
    private int strength;
    /** Signal level from 1 (strongest, four bars) to 4 (weakest, one bar). */
    private int level;
    private String capabilities;
    private boolean connected;

    public WifiInfo() {
    }

    protected WifiInfo(Parcel in) {
        ssid = in.readString();
        strength = in.readInt();
        level = in.readInt();
        capabilities = in.readString();
        connected = in.readByte() != 0;
    }

    /** A network seen with the given RSSI (dBm) and capabilities of its scan result. */
    public static WifiInfo of(String ssid, int rssi, String capabilities, boolean connected) {
        WifiInfo info = new WifiInfo();
        info.ssid = ssid;
        info.strength = strengthOf(rssi);
        info.level = levelOf(rssi);
        info.capabilities = capabilities;
        info.connected = connected;
        return info;
    }

    /** -100 dBm and below is 0 %, -50 dBm and above is 100 %, linear between. */
    public static int strengthOf(int rssi) {
        return Math.max(0, Math.min(100, 2 * (rssi + 100)));
    }

    /** 1 for 75 % and more, 2 from 50 %, 3 from 25 %, else 4. */
    public static int levelOf(int rssi) {
        int strength = strengthOf(rssi);
        if (strength >= 75) return 1;
        if (strength >= 50) return 2;
        if (strength >= 25) return 3;
        return 4;
    }

    /** The security a scan result's capabilities (e.g. "[WPA2-PSK-CCMP][ESS]") name. */
    public static String encryptionOf(String capabilities) {
        if (capabilities == null) return ENCRYPTION_NONE;
        String caps = capabilities.toUpperCase(Locale.ROOT);
        if (caps.contains("SAE") || caps.contains("WPA3")) return "WPA3";
        if (caps.contains("EAP")) return "802.1X EAP";
        if (caps.contains("WPA") || caps.contains("RSN")) return "WPA/WPA2";
        if (caps.contains("WEP")) return "WEP";
        return ENCRYPTION_NONE;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getLevel() {
        return level;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getEncryptionType() {
        return encryptionOf(capabilities);
    }

    public boolean isEncrypted() {
        return !ENCRYPTION_NONE.equals(getEncryptionType());
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeInt(strength);
        dest.writeInt(level);
        dest.writeString(capabilities);
        dest.writeByte((byte) (connected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WifiInfo> CREATOR = new Creator<WifiInfo>() {
        @Override
        public WifiInfo createFromParcel(Parcel in) {
            return new WifiInfo(in);
        }

        @Override
        public WifiInfo[] newArray(int size) {
            return new WifiInfo[size];
        }
    };
}
