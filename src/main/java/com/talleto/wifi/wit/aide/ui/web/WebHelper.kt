/*
 * Builds the intent for WebActivity with the URL and title under the extra keys that WebActivity
 * reads back.
 */
package com.talleto.wifi.wit.aide.ui.web

import android.app.Activity
import android.content.Intent

object WebHelper {
    const val EXTRA_URL = "url"
    const val EXTRA_TITLE = "title"

    /** Opens [url] in the app's web screen under [title]. */
    fun showWeb(activity: Activity, url: String, title: String) {
        activity.startActivity(
            Intent(activity, WebActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
        )
    }
}
