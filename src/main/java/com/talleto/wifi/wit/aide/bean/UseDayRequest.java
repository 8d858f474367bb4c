/*
 * Request body with an app source and a WxUnionid string; the field name starts with an uppercase
 * W, while its accessors are getWxUnionid and setWxUnionid.
 */
package com.talleto.wifi.wit.aide.bean;

public final class UseDayRequest {

    private String WxUnionid;

    private String appSource;

    public final String getWxUnionid() {
        return this.WxUnionid;
    }

    public final void setWxUnionid(String wxUnionid) {
        this.WxUnionid = wxUnionid;
    }

    public final String getAppSource() {
        return this.appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }
}
