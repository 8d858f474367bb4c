package com.talleto.wifi.wit.aide.api

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer

/** The stand-in's config route, and its answer for version_message_info. */
const val CONFIG_ROUTE = "POST /config/getConfig"

fun answerVersion(versionId: String) {
    val value = """{"versionId":"$versionId","versionBody":"notes","downloadUrl":"https://download.example.com/a.apk","mustUpdate":"0"}"""
    StandInServer.answer(
        CONFIG_ROUTE, "version_message_info",
        """{"code":200,"message":"ok","data":{"status":1,"configValue":${com.google.gson.Gson().toJson(value)}}}"""
    )
}

fun currentVersion(): String = AppUtils.getAppVersionName()

/** Runs the main looper until [done] holds (the server answers on another thread). */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue(what, done())
}

/** The text of the latest toast, also when it is shown through a custom view. */
fun latestToast(): String? {
    ShadowToast.getTextOfLatestToast()?.let { return it }
    fun find(v: View?): String? = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    return find(ShadowToast.getLatestToast()?.view)
}
