/*
 * Holds one scene config entry as five strings that are not parsed or checked, so the caller must
 * read any number or on/off state out of them. Each field is null until its setter is called.
 */
package com.talleto.wifi.wit.aide.bean;

public final class ASceneConfigVO {

    private String dataType;

    private String onoff;

    private String tab;

    /**
     * value and valueStr are separate fields, so setting one leaves the other unchanged.
     */
    private String value;

    private String valueStr;

    public final String getTab() {
        return this.tab;
    }

    public final void setTab(String tab) {
        this.tab = tab;
    }

    public final String getOnoff() {
        return this.onoff;
    }

    public final void setOnoff(String onoff) {
        this.onoff = onoff;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getValueStr() {
        return this.valueStr;
    }

    public final void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }

    public final String getDataType() {
        return this.dataType;
    }

    public final void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
