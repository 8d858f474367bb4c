/*
 * Data holder for one ad slot's settings, read and written only through its getters and setters.
 * The accessor names use Av where the fields use adv, so advSource is reached through getAvSource
 * and setAvSource. The remark is read with getRemark but written with setAvRemark, so searching by
 * field name will not find these accessors.
 */
package com.talleto.wifi.wit.aide.bean;

public class ABean {
    /**
     * A new bean starts with empty position and id strings and -1 for both type ids, so an unset
     * type is different from type 0; every other field keeps the Java default of null or 0.
     */
    public ABean()
    {
        advPosition = "";
        advId = "";
        advTypeId = -1;
        extAdvTypeId = -1;
    }
    private int id; //id
    private String appSource;//应用名称
    private String advSource;//广告来源
    private int advPositionId;//广告位置id
    private String advPosition;//广告位置
    private String advId;//广告id
    private String advSize;//广告位尺寸
    private int advTypeId;//广告类型id
    private String advType;//广告类型
    private String advChannel;//广告渠道
    private String advAppId;//广告APPId
    /**
     * ext, advRemark and deleted are only stored and returned here; deleted is an int, not a
     * boolean.
     */
    private String ext;
    private int extAdvTypeId;
    private String advRemark;
    private int deleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getAvSource() {
        return advSource;
    }

    public void setAvSource(String advSource) {
        this.advSource = advSource;
    }

    public int getAvPositionId() {
        return advPositionId;
    }

    public void setAvPositionId(int advPositionId) {
        this.advPositionId = advPositionId;
    }

    public String getAvPosition() {
        return advPosition;
    }

    public void setAvPosition(String advPosition) {
        this.advPosition = advPosition;
    }

    public String getAvId() {
        return advId;
    }

    public void setAvId(String advId) {
        this.advId = advId;
    }

    public String getAvSize() {
        return advSize;
    }

    public void setAvSize(String advSize) {
        this.advSize = advSize;
    }

    public int getAvTypeId() {
        return advTypeId;
    }

    public void setAvTypeId(int advTypeId) {
        this.advTypeId = advTypeId;
    }

    public String getAvType() {
        return advType;
    }

    public void setAvType(String advType) {
        this.advType = advType;
    }

    public String getAvChannel() {
        return advChannel;
    }

    public void setAvChannel(String advChannel) {
        this.advChannel = advChannel;
    }

    public String getAvAppId() {
        return advAppId;
    }

    public void setAvAppId(String advAppId) {
        this.advAppId = advAppId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getRemark() {
        return advRemark;
    }

    public void setAvRemark(String advRemark) {
        this.advRemark = advRemark;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    /**
     * Reads extAdvTypeId, which starts at -1 like advTypeId; setExtAvTypeId below writes it.
     */
    public int getExtAvTypeId() {
        return extAdvTypeId;
    }

    public void setExtAvTypeId(int extAdvTypeId) {
        this.extAdvTypeId = extAdvTypeId;
    }
}
