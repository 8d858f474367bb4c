/*
 * Shows a centered Wi-Fi password dialog that displays the network name and returns the typed
 * password. onCreate inflates the layout and calls initView, which binds the views, so the view
 * fields stay null until the dialog is first shown. Clicks are routed through the inner click
 * handler, which toggles password visibility, cancels, or validates and submits. A password of at
 * least 8 characters is passed to the listener's sure callback and the dialog closes; a shorter
 * one shows a toast and keeps it open.
 */
package com.talleto.wifi.wit.aide.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.view.LastInputEditText

import com.blankj.utilcode.util.ToastUtils

class WiFiConnectDialog : Dialog {

    private val wifiName: String
    /**
     * Starts false, so the first eye tap reveals the password and the next tap masks it again.
     */
    private var isShowPwd = false

    constructor(activity: Activity, wifiName: String) : super(activity, R.style.customDialog) {
        this.activity = activity
        this.wifiName = wifiName
    }

    private val activity: Activity

    private var tvName: TextView? = null
    private var etPwd: LastInputEditText? = null
    private var ivEye: ImageView? = null

    var listener: OnSelectButtonListener? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wifi_dialog_connect)
        // With outside touches and back presses disabled, only Cancel or a valid Sure can close
        // the dialog.
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    private fun initView() {
        tvName = findViewById(R.id.tvName)
        etPwd = findViewById(R.id.etPwd)
        ivEye = findViewById(R.id.ivEye)

        // Each button gets its own handler instance, but every instance reads and writes this
        // dialog's shared isShowPwd and view fields.
        findViewById<View>(R.id.flEye).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tvCancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tvSure).setOnClickListener(mClickListener())
        tvName!!.text = wifiName
    }

    private fun hideSoftKeyBoardDialog(activity: Activity) {
        try {
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the dialog window's token rather than the activity's; any failure is silently
            // ignored.
            inputManager.hideSoftInputFromWindow(window!!.decorView.windowToken, 0)
        } catch (e: Exception) {
        }

    }

    interface OnSelectButtonListener {
        fun sure(password: String)
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tvCancel -> {
                    dismiss()
                }
                R.id.flEye -> if (isShowPwd) {
                    isShowPwd = false
                    etPwd!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    ivEye!!.setImageResource(R.drawable.ic_eye_off)
                } else {
                    isShowPwd = true
                    etPwd!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    ivEye!!.setImageResource(R.drawable.ic_eye_on)
                }
                R.id.tvSure -> {
                    hideSoftKeyBoardDialog(activity)
                    // For example, a 7-character entry shows the toast and returns early, while an
                    // 8-character entry passes this check.
                    if (etPwd!!.text!!.length < 8) {
                        ToastUtils.showShort("请至少输入8位有效密码")
                        return
                    }
                    // If no listener is set, the password is dropped but the dialog still
                    // dismisses.
                    if (listener != null) listener!!.sure(etPwd!!.text.toString())
                    dismiss()
                }
            }
        }
    }
}
