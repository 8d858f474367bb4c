/*
 * Wraps one interval value as a boxed Integer that starts at 0 but can be set to null.
 */
package com.talleto.wifi.wit.aide.bean;

public final class RegistPopTime {

    private Integer registPopIntervalTime = 0;

    public final Integer getRegistPopIntervalTime() {
        return this.registPopIntervalTime;
    }

    public final void setRegistPopIntervalTime(Integer registPopIntervalTime) {
        this.registPopIntervalTime = registPopIntervalTime;
    }
}
