package com.talleto.wifi.wit.aide.ui.home

import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.widget.TextView
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.base.BaseActivity
import com.talleto.wifi.wit.aide.util.RxUtils
import java.io.File

/**
 * Deep clean: the junk the app may delete (everything in its cache folders, temporary and log
 * files among its own files), its total size, and deletion on the button; the result screen
 * reports the size removed.
 */
class DeepClearActivity : BaseActivity() {

    companion object {
        private val JUNK_EXTENSIONS = setOf("tmp", "temp", "log")

        /** The junk files: all files under the cache folders, tmp/temp/log files under files/. */
        fun listJunk(context: Context): List<File> {
            val caches = listOfNotNull(context.cacheDir, context.externalCacheDir)
                .flatMap { dir -> dir.walkTopDown().filter { it.isFile }.toList() }
            val leftovers = context.filesDir.walkTopDown()
                .filter { it.isFile && it.extension.lowercase() in JUNK_EXTENSIONS }.toList()
            return (caches + leftovers).distinct()
        }

        /** Deletes the files, and the folders they leave empty under the cache folders; returns the bytes removed. */
        fun delete(context: Context, files: List<File>): Long {
            var removed = 0L
            for (file in files) {
                val size = file.length()
                if (file.delete()) removed += size
            }
            listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { root ->
                root.walkBottomUp().filter { it != root && it.isDirectory }.forEach { it.delete() }
            }
            return removed
        }
    }

    private var junk: List<File> = emptyList()

    override fun setLayoutId(): Int = R.layout.activity_tool

    override fun initView(savedInstanceState: Bundle?) {
        initToolTop()
        findViewById<TextView>(R.id.tv_title).setText(R.string.tools_deep_clear)
        findViewById<TextView>(R.id.tv_start).setText(R.string.tools_deep_clear_start)
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val removed = delete(this@DeepClearActivity, junk)
                FinishActivity.start(
                    this@DeepClearActivity, FinishActivity.DEEP_CLEAR,
                    getString(R.string.tools_deep_clear_result, Formatter.formatShortFileSize(this@DeepClearActivity, removed))
                )
                finish()
            }
        })
    }

    override fun initData() {
        junk = listJunk(this)
        findViewById<TextView>(R.id.tv_figure).text = Formatter.formatShortFileSize(this, junk.sumOf { it.length() })
        findViewById<TextView>(R.id.tv_figure_label).text = getString(R.string.tools_junk_found, junk.size)
        findViewById<TextView>(R.id.tv_detail).text = junk.joinToString("\n") {
            it.name + "  " + Formatter.formatShortFileSize(this, it.length())
        }
    }
}
