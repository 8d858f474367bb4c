/*
 * The immutable body of ApiService.feedback; Gson writes its four fields under these field names,
 * so renaming one changes the request.
 */
package com.talleto.wifi.wit.aide.bean;

/** What the feedback screen sends. */
public final class FeedbackRequest {

    private final String appSource;

    private final String content;

    private final String phone;

    private final String versionName;

    public FeedbackRequest(String appSource, String content, String phone, String versionName) {
        this.appSource = appSource;
        this.content = content;
        this.phone = phone;
        this.versionName = versionName;
    }
}
