/*
 * Measures download speed by fetching a payload over HTTP and shows the result. A tap on the start
 * button runs startTest; RxUtils ignores a repeat tap within a second. startTest shows a progress
 * dialog and calls measure on the IO dispatcher. Back on the main thread it dismisses the dialog,
 * then either shows the failure text or formats the speed, opens the result screen with it and
 * closes. The coroutine lives in scope, which onDestroy cancels.
 */
package com.talleto.wifi.wit.aide.ui.netspeed

import android.os.Bundle
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.home.initToolTop
import com.talleto.wifi.wit.aide.api.ApiHosts
import com.talleto.wifi.wit.aide.ui.ProgressDialogFragment
import com.talleto.wifi.wit.aide.ui.base.BaseActivity
import com.talleto.wifi.wit.aide.ui.home.FinishActivity
import com.talleto.wifi.wit.aide.util.RxUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Network speed test: downloads the test payload from the app's server and shows the measured
 * download speed, with the progress dialog while it runs; a failed download says so.
 */
class NetSpeedActivity : BaseActivity() {

    companion object {
        const val PAYLOAD_PATH = "speedtest/payload"

        /** Downloads [url] whole; returns bytes per second. Throws when the server answers no payload. */
        fun measure(url: String): Double {
            val connection = URL(url).openConnection() as HttpURLConnection
            // Both values are in milliseconds: 5 s to connect and 10 s between reads. A stall past
            // either throws, and startTest turns that into the failure text.
            connection.connectTimeout = 5000
            connection.readTimeout = 10000
            try {
                // Reading responseCode sends the request. Any status other than 200 throws before
                // the clock starts, so only the body transfer is timed.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw IllegalStateException("HTTP " + connection.responseCode)
                }
                val start = System.nanoTime()
                var bytes = 0L
                val buffer = ByteArray(8192)
                connection.inputStream.use { input ->
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        bytes += n
                    }
                }
                // The elapsed nanoseconds are floored at 1, so the division never divides by zero.
                // For example, 5242880 bytes read in 2e9 ns gives 2621440 bytes per second.
                val seconds = (System.nanoTime() - start).coerceAtLeast(1) / 1e9
                // An empty body throws instead of reporting a speed of zero.
                if (bytes == 0L) throw IllegalStateException("empty payload")
                return bytes / seconds
            } finally {
                connection.disconnect()
            }
        }

        /**
         * Speeds of 1048576 bytes per second and above are shown in MB/s, anything lower in KB/s,
         * with one decimal. The US locale keeps the decimal point a dot whatever the device
         * language. For example, 2621440 gives "2.5 MB/s" and 512000 gives "500.0 KB/s".
         */
        fun formatSpeed(bytesPerSecond: Double): String =
            if (bytesPerSecond >= 1024 * 1024) String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1024 * 1024))
            else String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1024)
    }

    /**
     * MainScope dispatches on the main thread, so the code after withContext may touch views.
     */
    private val scope = MainScope()

    override fun setLayoutId(): Int = R.layout.activity_tool

    override fun initView(savedInstanceState: Bundle?) {
        initToolTop()
        findViewById<TextView>(R.id.tv_title).setText(R.string.tools_net_speed)
        findViewById<TextView>(R.id.tv_start).setText(R.string.tools_net_speed_start)
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startTest()
            }
        })
    }

    override fun initData() {
        // This placeholder stays until a test finishes.
        findViewById<TextView>(R.id.tv_figure).text = "--"
        findViewById<TextView>(R.id.tv_figure_label).setText(R.string.tools_net_speed_label)
    }

    private fun startTest() {
        val dialog = ProgressDialogFragment.newInstance()
        dialog.show(supportFragmentManager, R.string.tools_net_testing)
        // The base URL and the path are joined as they are, with no separator added.
        val url = ApiHosts.baseUrl(2) + PAYLOAD_PATH
        scope.launch {
            val speed = withContext(Dispatchers.IO) {
                try {
                    measure(url)
                } catch (e: Exception) {
                    null
                }
            }
            dialog.dismissAllowingStateLoss()
            if (speed == null) {
                findViewById<TextView>(R.id.tv_figure).setText(R.string.tools_net_failed)
                ToastUtils.showShort(R.string.tools_net_failed)
                return@launch
            }
            val text = formatSpeed(speed)
            findViewById<TextView>(R.id.tv_figure).text = text
            FinishActivity.start(this@NetSpeedActivity, FinishActivity.NET_SPEED, getString(R.string.tools_net_result, text))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps a result that arrives after destroy from reaching the views or
        // opening the result screen.
        scope.cancel()
    }
}
