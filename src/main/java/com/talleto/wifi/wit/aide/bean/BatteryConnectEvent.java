/*
 * Mutable event that describes a battery or charger state. Three constructors set the connection
 * status, the connection type, both of these, or neither, and the setters fill in the other
 * readings afterwards.
 */
package com.talleto.wifi.wit.aide.bean;

public final class BatteryConnectEvent {
    private int batteryHealth;
    private int conncectType;
    private boolean isConnected;
    /**
     * The temperature is kept as text, while the other readings are ints.
     */
    private String batteryTem;
    private int percent;

    public BatteryConnectEvent(boolean isConnected, int conncectType) {
        this.isConnected = isConnected;
        this.conncectType = conncectType;
    }

    public final boolean isConnected() {
        return this.isConnected;
    }

    public final void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public final int getConncectType() {
        return this.conncectType;
    }

    public final void setConncectType(int conncectType) {
        this.conncectType = conncectType;
    }
    /**
     * Leaves conncectType at 0, so a type of 0 can mean either unset or a real type 0.
     */
    public BatteryConnectEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
    /**
     * With no arguments, isConnected is false, every number is 0 and batteryTem is null.
     */
    public BatteryConnectEvent() {
    }
    public final int getPercent() {
        return this.percent;
    }

    public final void setPercent(int percent) {
        this.percent = percent;
    }

    public final int getBatteryHealth() {
        return this.batteryHealth;
    }

    public final void setBatteryHealth(int batteryHealth) {
        this.batteryHealth = batteryHealth;
    }

    public final String getBatteryTem() {
        return this.batteryTem;
    }

    public final void setBatteryTem(String batteryTem) {
        this.batteryTem = batteryTem;
    }
}
