/*
 * Builds the update prompt from the version values passed in. onCreate fills in the texts and
 * wires both buttons. The single forced flag decides whether the back key, an outside tap and the
 * later button can close the dialog, and whether the update button closes it.
 */
package com.talleto.wifi.wit.aide.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talleto.wifi.wit.aide.R

/**
 * Offers a newer version: its number and notes; "update" opens the download URL. With
 * [mustUpdate] "1" there is no way to dismiss it.
 */
class NewVersionDialog(
    private val activity: Activity,
    private val versionId: String?,
    private val versionBody: String?,
    private val downloadUrl: String?,
    private val mustUpdate: String?
) : Dialog(activity) {

    /**
     * Only the exact text "1" forces the update; null or any other value leaves the dialog
     * dismissible.
     */
    private val forced get() = mustUpdate == "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_version)
        setCancelable(!forced)
        setCanceledOnTouchOutside(!forced)
        findViewById<TextView>(R.id.tv_version_id).text = "V$versionId"
        findViewById<TextView>(R.id.tv_version_body).text = versionBody.orEmpty()
        findViewById<View>(R.id.tv_update).setOnClickListener {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            // A forced dialog stays up after the download page opens, so returning to the app
            // shows it again.
            if (!forced) dismiss()
        }
        findViewById<View>(R.id.tv_later).apply {
            visibility = if (forced) View.GONE else View.VISIBLE
            setOnClickListener { dismiss() }
        }
    }
}
