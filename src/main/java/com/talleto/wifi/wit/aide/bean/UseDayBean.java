/*
 * Holds per-user data: a day count, three int flags, a token and a VIP end time kept as text.
 */
package com.talleto.wifi.wit.aide.bean;

public final class UseDayBean {
    private int isBoundPhone;
    private int isNewbieGuide;
    private int useDays;
    private int isVip;

    private String token;

    private String vipEndTime;

    public final String getVipEndTime() {
        return this.vipEndTime;
    }

    public final void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    /**
     * The is* accessors return int, not boolean, and their setters drop the is prefix
     * (setBoundPhone, setNewbieGuide, setVip); all three flags default to 0.
     */
    public final int isBoundPhone() {
        return this.isBoundPhone;
    }

    public final void setBoundPhone(int isBoundPhone) {
        this.isBoundPhone = isBoundPhone;
    }

    public final int isNewbieGuide() {
        return this.isNewbieGuide;
    }

    public final void setNewbieGuide(int isNewbieGuide) {
        this.isNewbieGuide = isNewbieGuide;
    }

    public final int getUseDays() {
        return this.useDays;
    }

    public final void setUseDays(int useDays) {
        this.useDays = useDays;
    }

    public final int isVip() {
        return this.isVip;
    }

    public final void setVip(int isVip) {
        this.isVip = isVip;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
