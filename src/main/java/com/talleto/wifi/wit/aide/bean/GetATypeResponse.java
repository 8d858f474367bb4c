/*
 * Holds one ad-type record: a type number, its mark and advertisers text, a weight, an id, the app
 * source, and the name and time of the last update. All fields are mutable and unchecked.
 */
package com.talleto.wifi.wit.aide.bean;

public final class GetATypeResponse {

    private String advMark;
    /**
     * advType, id and weights are plain ints, so a missing value reads as 0.
     */
    private int advType;

    private String advertisers;

    private String appSource;

    private int id;

    /**
     * A boxed Long, so it can be null, unlike the int fields; unboxing a null value here throws
     * NullPointerException.
     */
    private Long updateTime;

    private String updateUserName;
    /**
     * Nothing in this class limits weights or relates it to other records.
     */
    private int weights;

    public final String getAdvMark() {
        return this.advMark;
    }

    public final void setAdvMark(String advMark) {
        this.advMark = advMark;
    }

    public final int getAdvType() {
        return this.advType;
    }

    public final void setAdvType(int advType) {
        this.advType = advType;
    }

    public final String getAdvertisers() {
        return this.advertisers;
    }

    public final void setAdvertisers(String advertisers) {
        this.advertisers = advertisers;
    }

    public final String getAppSource() {
        return this.appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final Long getUpdateTime() {
        return this.updateTime;
    }

    public final void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public final String getUpdateUserName() {
        return this.updateUserName;
    }

    public final void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public final int getWeights() {
        return this.weights;
    }

    public final void setWeights(int weights) {
        this.weights = weights;
    }
}
