/*
 * Shows dialog_float and reports each dismissal through one optional listener. Both buttons end in
 * dismiss, and the dismiss listener set in onCreate forwards to myOnDismissListener, so cancel,
 * open and any other close all reach the caller.
 */
package com.talleto.wifi.wit.aide.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.talleto.wifi.wit.aide.R

/**
 * Asks for the floating-window permission; "open" leads to that system setting. However the
 * dialog goes away, [MyOnDismissListener.onDismiss] is called.
 */
class FloatDialog(private val activity: Activity) : Dialog(activity) {
    private var myOnDismissListener: MyOnDismissListener? = null

    interface MyOnDismissListener {
        fun onDismiss()
    }

    /**
     * This may be called before or after show, because the lambda reads the field only at dismiss
     * time.
     */
    fun setMyOnDismissListener(listener: MyOnDismissListener) {
        myOnDismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_float)
        setOnDismissListener { myOnDismissListener?.onDismiss() }
        findViewById<View>(R.id.tv_float_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_float_open).setOnClickListener {
            // The overlay permission screen exists from API 23; below that level, the app's
            // details page opens instead.
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
            } else {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            }
            activity.startActivity(intent)
            dismiss()
        }
    }
}
