/*
 * Request body that pairs an app source string with an int classify value; classify is 0 and
 * appSource is null until they are set.
 */
package com.talleto.wifi.wit.aide.bean;

public final class GetMineARequest {

    private String appSource;
    private int classify;

    public final String getAppSource() {
        return this.appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final int getClassify() {
        return this.classify;
    }

    public final void setClassify(int classify) {
        this.classify = classify;
    }
}
