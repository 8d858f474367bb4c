/*
 * Holds update details as four strings: version id, version body text, a must-update flag and a
 * download URL. mustUpdate is text rather than a boolean, so callers decide which strings mean
 * true. Every field is null until set.
 */
package com.talleto.wifi.wit.aide.bean;

public final class UpdateInfoBean {

    private String downloadUrl;

    private String mustUpdate;

    private String versionBody;

    private String versionId;

    public final String getVersionId() {
        return this.versionId;
    }

    public final void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public final String getVersionBody() {
        return this.versionBody;
    }

    public final void setVersionBody(String versionBody) {
        this.versionBody = versionBody;
    }

    public final String getMustUpdate() {
        return this.mustUpdate;
    }

    public final void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
