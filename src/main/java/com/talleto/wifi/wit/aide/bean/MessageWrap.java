package com.talleto.wifi.wit.aide.bean;

/**
 * An EventBus message: the Wi-Fi connect outcome ("wifi_connect_success", "wifi_connect_fail",
 * "wifi_connect_fail_need_retry", "wifi_connect_fail_need_delete") and the like.
 */
public class MessageWrap {

    public final String message;

    public MessageWrap(String message) {
        this.message = message;
    }
}
