/*
 * Holds a channel configuration record made of app source and version, channel codes and names, a
 * callback URL and status, a switch status, and add and update times. All fields are mutable and
 * unchecked. Only id and allDesktopAdSwitch get explicit starting values.
 */
package com.talleto.wifi.wit.aide.bean;

public final class ChannelResponse {
    /**
     * addTime and updateTime are plain strings; no date parsing happens here.
     */
    private String addTime;
    private String appSource;
    private String appVersion;

    /**
     * Set to 0, which is also the int default, so a record that is never filled in reads id 0.
     */
    private int id = 0;
    /**
     * callbackStatus and channelSwitchStatus are plain ints that default to 0; this class puts no
     * limit on their values.
     */
    private int callbackStatus;

    private String callbackUrl;
    private String channelCode;
    private String channelName;
    private String channelSubCode;
    private String channelSubName;
    private int channelSwitchStatus;
    private String updateTime;

    /**
     * A boxed Integer that starts at 1 on a new instance and keeps that value until a setter
     * changes it.
     */
    private Integer allDesktopAdSwitch = 1;

    public final String getAddTime() {
        return this.addTime;
    }

    public final void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public final String getAppSource() {
        return this.appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final int getCallbackStatus() {
        return this.callbackStatus;
    }

    public final void setCallbackStatus(int callbackStatus) {
        this.callbackStatus = callbackStatus;
    }

    public final String getCallbackUrl() {
        return this.callbackUrl;
    }

    public final void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public final String getChannelCode() {
        return this.channelCode;
    }

    public final void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final String getChannelSubCode() {
        return this.channelSubCode;
    }

    public final void setChannelSubCode(String channelSubCode) {
        this.channelSubCode = channelSubCode;
    }

    public final String getChannelSubName() {
        return this.channelSubName;
    }

    public final void setChannelSubName(String channelSubName) {
        this.channelSubName = channelSubName;
    }

    public final int getChannelSwitchStatus() {
        return this.channelSwitchStatus;
    }

    public final void setChannelSwitchStatus(int channelSwitchStatus) {
        this.channelSwitchStatus = channelSwitchStatus;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final Integer getAllDesktopAdSwitch() {
        return this.allDesktopAdSwitch;
    }

    /**
     * Passing null makes getAllDesktopAdSwitch return null, and unboxing that into an int throws
     * NullPointerException.
     */
    public final void setAllDesktopAdSwitch(Integer allDesktopAdSwitch) {
        this.allDesktopAdSwitch = allDesktopAdSwitch;
    }
}
