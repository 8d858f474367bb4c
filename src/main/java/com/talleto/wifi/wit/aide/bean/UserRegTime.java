/*
 * Wraps one string value that starts as an empty string rather than null, though the setter
 * accepts null.
 */
package com.talleto.wifi.wit.aide.bean;

public final class UserRegTime {

    private String itemValue = "";

    public final String getItemValue() {
        return this.itemValue;
    }

    public final void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
