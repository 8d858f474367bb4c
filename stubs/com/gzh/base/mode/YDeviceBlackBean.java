/* Stand-in for the gzh SDK's YDeviceBlackBean: the ad-play (attribution) data of the device. */
package com.gzh.base.mode;

public final class YDeviceBlackBean {
    private String aid;
    private String aidName;
    private String adxId;
    private String platform;
    private String bizId;

    public String getAid() {
        return aid;
    }

    public String getAidName() {
        return aidName;
    }

    public String getAdxId() {
        return adxId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getBizId() {
        return bizId;
    }
}
