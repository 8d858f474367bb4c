/*
 * Shows a web page in a WebView with a title bar; the URL and title come from the intent extras
 * that WebHelper.showWeb puts. Back first walks the page history and only then leaves the screen.
 */
package com.talleto.wifi.wit.aide.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.base.BaseActivity
import com.talleto.wifi.wit.aide.util.StatusBarUtil

/** A title bar with back and a WebView showing the URL [WebHelper.showWeb] passed. */
class WebActivity : BaseActivity() {

    /**
     * Every use looks the view up again with findViewById; nothing is cached.
     */
    private val webView: WebView get() = findViewById(R.id.web_view)

    override fun setLayoutId(): Int = R.layout.activity_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(WebHelper.EXTRA_TITLE)
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.webViewClient = WebViewClient()
    }

    override fun initData() {
        // Without a URL extra, nothing is loaded.
        intent.getStringExtra(WebHelper.EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        webView.destroy()
        super.onDestroy()
    }
}
