/*
 * Keeps each config value under its own MmkvUtil key through a getter and setter pair, so a value
 * written once is read back on later starts; the object itself caches nothing. Until a setter
 * runs, each getter returns its default: 3600 seconds for the desktop, float and wallpaper pop
 * intervals, 0 for the other times, false for both A flags, true for push, 1 for allSwitch and -1
 * for the other int switches.
 */
package com.talleto.wifi.wit.aide.AA;

import com.talleto.wifi.wit.aide.util.MmkvUtil;

/**
 * The app's server-driven config: pop intervals in seconds, the A switches and the scene
 * switches, kept across starts through MmkvUtil.
 */
public final class KK {
    /**
     * Built when the class loads, so every getInstance call returns this same object with no null
     * check.
     */
    private static final KK INSTANCE = new KK();

    /**
     * Private so that INSTANCE stays the only KK.
     */
    private KK() {
    }

    public static KK getInstance() {
        return INSTANCE;
    }

    /**
     * No setter in this class writes "code"; while the key is absent this returns the empty
     * string.
     */
    public String getCode() {
        return MmkvUtil.getString("code", "");
    }

    /**
     * With nothing stored, the default of 3600 seconds is one hour.
     */
    public long getDesktopIocPopIntervalTime() {
        return MmkvUtil.getLong("desktopIocPopIntervalTime", 3600);
    }

    /**
     * Written through the long overload of set, so the getLong above reads back the same kind of
     * value.
     */
    public void setDesktopIocPopIntervalTime(long seconds) {
        MmkvUtil.set("desktopIocPopIntervalTime", seconds);
    }

    public long getFloatPopIntervalTime() {
        return MmkvUtil.getLong("floatPopIntervalTime", 3600);
    }

    public void setFloatPopIntervalTime(long seconds) {
        MmkvUtil.set("floatPopIntervalTime", seconds);
    }

    public long getWallpaperPopIntervalTime() {
        return MmkvUtil.getLong("wallpaperPopIntervalTime", 3600);
    }

    public void setWallpaperPopIntervalTime(long seconds) {
        MmkvUtil.set("wallpaperPopIntervalTime", seconds);
    }

    public long getATimeOut() {
        return MmkvUtil.getLong("adTimeout", 0);
    }

    public void setATimeOut(long timeout) {
        MmkvUtil.set("adTimeout", timeout);
    }

    /**
     * Kept as an int through setInt and getInt, unlike the long intervals; a change to its type
     * has to be made on both sides.
     */
    public int getRegistPopIntervalTime() {
        return MmkvUtil.getInt("registPopIntervalTime", 0);
    }

    public void setRegistPopIntervalTime(int seconds) {
        MmkvUtil.setInt("registPopIntervalTime", seconds);
    }

    public boolean isShowA() {
        return MmkvUtil.getBoolean("showA", false);
    }

    public void setShowA(boolean showA) {
        MmkvUtil.set("showA", showA);
    }

    public boolean isShowA2() {
        return MmkvUtil.getBoolean("showA2", false);
    }

    public void setShowA2(boolean showA2) {
        MmkvUtil.set("showA2", showA2);
    }

    /**
     * The only boolean here whose default is true.
     */
    public boolean getPush() {
        return MmkvUtil.getBoolean("push", true);
    }

    public void setPush(boolean push) {
        MmkvUtil.set("push", push);
    }

    /**
     * Defaults to 1 where the other int switches default to -1, so on a fresh install the two
     * kinds read differently.
     */
    public int getAllSwitch() {
        return MmkvUtil.getInt("allSwitch", 1);
    }

    public void setAllSwitch(int value) {
        MmkvUtil.setInt("allSwitch", value);
    }

    public int getHomeA() {
        return MmkvUtil.getInt("homeA", -1);
    }

    public void setHomeA(int value) {
        MmkvUtil.setInt("homeA", value);
    }

    public int getChargingASwitch() {
        return MmkvUtil.getInt("chargingASwitch", -1);
    }

    public void setChargingASwitch(int value) {
        MmkvUtil.setInt("chargingASwitch", value);
    }

    /**
     * A long in seconds, stored under its own key apart from the int chargingASwitch.
     */
    public long getChargingAIntervalTime() {
        return MmkvUtil.getLong("chargingAIntervalTime", 0);
    }

    public void setChargingAIntervalTime(long seconds) {
        MmkvUtil.set("chargingAIntervalTime", seconds);
    }

    public int getInstallUninstallSwitch() {
        return MmkvUtil.getInt("installUninstallSwitch", -1);
    }

    public void setInstallUninstallSwitch(int value) {
        MmkvUtil.setInt("installUninstallSwitch", value);
    }

    public long getInstallAppPopIntervalTime() {
        return MmkvUtil.getLong("installAppPopIntervalTime", 0);
    }

    public void setInstallAppPopIntervalTime(long seconds) {
        MmkvUtil.set("installAppPopIntervalTime", seconds);
    }

    public int getWifiSwitch() {
        return MmkvUtil.getInt("wifiSwitch", -1);
    }

    public void setWifiSwitch(int value) {
        MmkvUtil.setInt("wifiSwitch", value);
    }

    public int getIconShow() {
        return MmkvUtil.getInt("iconShow", -1);
    }

    public void setIconShow(int value) {
        MmkvUtil.setInt("iconShow", value);
    }

    public int getWallpaperPopSwitch() {
        return MmkvUtil.getInt("wallpaperPopSwitch", -1);
    }

    public void setWallpaperPopSwitch(int value) {
        MmkvUtil.setInt("wallpaperPopSwitch", value);
    }

    public int getLockSwitch() {
        return MmkvUtil.getInt("lockSwitch", -1);
    }

    public void setLockSwitch(int value) {
        MmkvUtil.setInt("lockSwitch", value);
    }

    public int getBrightScreenSwitch() {
        return MmkvUtil.getInt("brightScreenSwitch", -1);
    }

    public void setBrightScreenSwitch(int value) {
        MmkvUtil.setInt("brightScreenSwitch", value);
    }

    /**
     * Like the other non-pop times, it reads 0 until the server's value is stored.
     */
    public long getBrightScreenIntervalTime() {
        return MmkvUtil.getLong("brightScreenIntervalTime", 0);
    }

    public void setBrightScreenIntervalTime(long seconds) {
        MmkvUtil.set("brightScreenIntervalTime", seconds);
    }
}
