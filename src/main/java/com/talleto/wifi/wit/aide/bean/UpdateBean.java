package com.talleto.wifi.wit.aide.bean;

/**
 * One server config: status 1 is valid, configValue a JSON string (for version_message_info an
 * UpdateInfoBean).
 */
public final class UpdateBean {

    private int status;

    private String configKey;

    private String configValue;

    public final int getStatus() {
        return this.status;
    }

    public final String getConfigKey() {
        return this.configKey;
    }

    public final String getConfigValue() {
        return this.configValue;
    }
}
