/*
 * Request body naming an app source, a channel name and a config key; all three are strings that
 * are null until set, and the class adds no defaults or checks.
 */
package com.talleto.wifi.wit.aide.bean;

public final class UpdateRequest {

    private String appSource;

    private String channelName;

    private String configKey;

    public final String getAppSource() {
        return this.appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final String getConfigKey() {
        return this.configKey;
    }

    public final void setConfigKey(String configKey) {
        this.configKey = configKey;
    }
}
