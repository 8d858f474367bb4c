/*
 * Shows the disconnect confirmation. The confirm click reads the listener only when tapped, so the
 * caller may set it before or after show.
 */
package com.talleto.wifi.wit.aide.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.talleto.wifi.wit.aide.R

/**
 * Asks before leaving the connected network; [OnSelectButtonListener.sure] runs on confirm.
 */
class WiFiDisconnectDialog(activity: Activity) : Dialog(activity, R.style.customDialog) {

    interface OnSelectButtonListener {
        fun sure()
    }

    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wifi_dialog_disconnect)
        findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvSure).setOnClickListener {
            // Dismisses first, then calls the listener; with no listener set, confirming only
            // closes the dialog.
            dismiss()
            listener?.sure()
        }
    }
}
