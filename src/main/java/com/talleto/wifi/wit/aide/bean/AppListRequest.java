/*
 * Request body holding only an app source string, which is null until set.
 */
package com.talleto.wifi.wit.aide.bean;

public final class AppListRequest {

    private String appSource;

    public final String getAppSource() {
        return this.appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }
}
