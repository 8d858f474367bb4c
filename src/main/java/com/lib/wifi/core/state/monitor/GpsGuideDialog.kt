package com.lib.wifi.core.state.monitor

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.talleto.wifi.wit.aide.R

/**
 * Tells the user that the scan needs location turned on; its button opens the location settings.
 */
class GpsGuideDialog(private val activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wifi_dialog_gps_guide)
        findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvSure).setOnClickListener {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            dismiss()
        }
    }
}
