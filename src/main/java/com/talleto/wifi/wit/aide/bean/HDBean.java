/*
 * Carries an app source and a config key as two strings, each null until set, with no checks on
 * either value.
 */
package com.talleto.wifi.wit.aide.bean;

public final class HDBean {

    private String appSource;

    private String configKey;

    public final String getAppSource() {
        return this.appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final String getConfigKey() {
        return this.configKey;
    }

    public final void setConfigKey(String configKey) {
        this.configKey = configKey;
    }
}
