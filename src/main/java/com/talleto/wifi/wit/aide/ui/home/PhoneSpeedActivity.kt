package com.talleto.wifi.wit.aide.ui.home

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.widget.TextView
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.base.BaseActivity
import com.talleto.wifi.wit.aide.util.RxUtils

/**
 * Phone boost: the memory in use and the running apps as ActivityManager reports them; the button
 * stops the background ones and the result screen reports what was freed.
 */
class PhoneSpeedActivity : BaseActivity() {

    companion object {
        /** Running apps other than this one that are no longer in front (service or cached). */
        fun backgroundPackages(context: Context): List<String> {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return am.runningAppProcesses.orEmpty()
                .filter { it.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE }
                .flatMap { it.pkgList?.toList() ?: listOf(it.processName) }
                .filter { it != context.packageName }
                .distinct()
        }

        /** Asks the system to stop each background app; returns the packages asked for. */
        fun stopBackgroundApps(context: Context): List<String> {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val packages = backgroundPackages(context)
            packages.forEach { am.killBackgroundProcesses(it) }
            return packages
        }

        fun memoryInfo(context: Context): ActivityManager.MemoryInfo {
            val info = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
            return info
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_tool

    override fun initView(savedInstanceState: Bundle?) {
        initToolTop()
        findViewById<TextView>(R.id.tv_title).setText(R.string.tools_phone_speed)
        findViewById<TextView>(R.id.tv_start).setText(R.string.tools_phone_speed_start)
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                boost()
            }
        })
    }

    override fun initData() {
        val memory = memoryInfo(this)
        val used = memory.totalMem - memory.availMem
        val percent = if (memory.totalMem > 0) (used * 100 / memory.totalMem).toInt() else 0
        findViewById<TextView>(R.id.tv_figure).text = "$percent%"
        findViewById<TextView>(R.id.tv_figure_label).text = getString(
            R.string.tools_memory_used,
            Formatter.formatShortFileSize(this, used),
            Formatter.formatShortFileSize(this, memory.totalMem)
        )
        val apps = backgroundPackages(this)
        findViewById<TextView>(R.id.tv_detail).text =
            getString(R.string.tools_running_apps, apps.size) + "\n" + apps.joinToString("\n")
    }

    private fun boost() {
        val before = memoryInfo(this).availMem
        val stopped = stopBackgroundApps(this)
        // What the system reports as newly available; a device that reclaims lazily reports 0.
        val freed = (memoryInfo(this).availMem - before).coerceAtLeast(0)
        FinishActivity.start(
            this, FinishActivity.PHONE_SPEED,
            getString(R.string.tools_phone_speed_result, stopped.size, Formatter.formatShortFileSize(this, freed))
        )
        finish()
    }
}
