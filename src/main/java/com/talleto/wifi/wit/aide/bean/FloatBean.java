/*
 * Holds two strings, iocUrl and url, both null until set; nothing here checks that either is a
 * well-formed URL.
 */
package com.talleto.wifi.wit.aide.bean;

public final class FloatBean {

    private String iocUrl;

    private String url;

    public final String getIocUrl() {
        return this.iocUrl;
    }

    public final void setIocUrl(String iocUrl) {
        this.iocUrl = iocUrl;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
