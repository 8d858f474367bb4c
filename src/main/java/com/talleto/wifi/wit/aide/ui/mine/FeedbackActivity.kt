package com.talleto.wifi.wit.aide.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.theme.ResourceUtilsKt
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.api.BaseRetrofitClient
import com.talleto.wifi.wit.aide.api.RetrofitClient
import com.talleto.wifi.wit.aide.bean.FeedbackRequest
import com.talleto.wifi.wit.aide.ui.ProgressDialogFragment
import com.talleto.wifi.wit.aide.ui.base.BaseActivity
import com.talleto.wifi.wit.aide.util.StatusBarUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Feedback: a message and a contact phone number. An empty message or a number that
 * isMobileNumber refuses is told with a toast; a good one is sent to the server while the
 * progress dialog shows, then thanked.
 */
class FeedbackActivity : BaseActivity() {

    private val etContent: EditText get() = findViewById(R.id.et_content)
    private val etPhone: EditText get() = findViewById(R.id.et_phone)
    private var job: Job? = null

    override fun setLayoutId(): Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_submit).setOnClickListener { submit() }
    }

    override fun initData() {
    }

    private fun submit() {
        val content = etContent.text.toString().trim()
        val phone = etPhone.text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.showShort(R.string.feedback_empty)
            return
        }
        if (!ResourceUtilsKt.isMobileNumber(phone)) {
            ToastUtils.showShort(R.string.feedback_bad_phone)
            return
        }
        if (job?.isActive == true) return
        val progress = ProgressDialogFragment.newInstance()
        progress.show(supportFragmentManager, R.string.feedback_sending)
        val request = FeedbackRequest(BaseRetrofitClient.APP_SOURCE, content, phone, AppUtils.getAppVersionName())
        job = CoroutineScope(Dispatchers.Main).launch {
            val sent = try {
                RetrofitClient(2).service.feedback(request).code == 200
            } catch (e: Exception) {
                false
            }
            progress.dismissAllowingStateLoss()
            if (sent) {
                ToastUtils.showShort(R.string.feedback_thanks)
                finish()
            } else {
                ToastUtils.showShort(R.string.feedback_failed)
            }
        }
    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }
}
