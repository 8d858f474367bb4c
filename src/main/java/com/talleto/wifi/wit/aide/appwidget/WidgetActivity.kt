/*
 * Drives a home-screen app widget that shows a percentage as text and as one of two progress bars,
 * keeping the number in WidgetProgressStore and a single RemoteViews in the companion object. The
 * system's onUpdate, and then a main-looper Handler every ten minutes, nudge the number upward at
 * random and push the views to every instance of the widget. startUpdateStatus instead plays two
 * 2-second animators, one counting the stored value down to 0 and one counting up to a new target,
 * and redraws on each frame. Enabling and disabling the widget set the isCreateWidget preference
 * and start or stop WidgetServiceImpl.
 */
package com.talleto.wifi.wit.aide.appwidget

import android.animation.ValueAnimator
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RemoteViews
import app.widget.anim.OptimizeAnimatorListener
import app.widget.anim.RestartAnimatorListener
import app.widget.anim.WidgetProgressStore
import com.blankj.utilcode.util.SPUtils
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.app.MyApplication
import java.util.Random

/**
 * 小部件
 */
class WidgetActivity : AppWidgetProvider() {
    /**
     * Picks the next value, stores it, draws it and wires the button, then restarts the ten-minute
     * refresh chain.
     */
    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // The RemoteViews is kept across calls, so each call only overwrites the text, colour,
        // visibility and progress set below.
        if (remoteViews == null) remoteViews =
            RemoteViews(context.packageName, R.layout.item_layout_app_widget_layout)

        var progressValue = WidgetProgressStore.instance.currentValue
        WidgetProgressStore.instance.maxValue
        // A stored 0 becomes 40 + nextInt(40), so 40..79; a stored 88 becomes 88..92; 90 or more
        // is left as it is, so the upward drift stops at 90 + 4 = 94 at most.
        if (progressValue == 0) {
            progressValue = 40 + Random().nextInt(40)
        } else if (progressValue < 90) progressValue += (Random().nextInt(5))
        // At 70 or above the text turns #FF4B13 and progress_80 is drawn; below 70 it turns
        // #0396FF and progress_768 is drawn, with the other bar set GONE so only one shows.
        if (progressValue >= 70) {
            WidgetProgressStore.instance.currentValue = progressValue
            remoteViews!!
                .setTextViewText(R.id.txt1, "$progressValue%")
            remoteViews!!
                .setTextColor(R.id.txt1, Color.parseColor("#FF4B13"))
            remoteViews!!.setViewVisibility(R.id.progress_768, View.GONE)
            remoteViews!!.setViewVisibility(R.id.progress_80, View.VISIBLE)
            remoteViews!!.setProgressBar(R.id.progress_80, 100, progressValue, false)
        } else {
            WidgetProgressStore.instance.currentValue = progressValue
            remoteViews!!
                .setTextViewText(R.id.txt1, "$progressValue%")
            remoteViews!!
                .setTextColor(R.id.txt1, Color.parseColor("#0396FF"))
            remoteViews!!.setViewVisibility(R.id.progress_768, View.VISIBLE)
            remoteViews!!.setViewVisibility(R.id.progress_80, View.GONE)
            remoteViews!!.setProgressBar(R.id.progress_768, 100, progressValue, false)
        }

        // 设置TextView点击事件
        val intentStart = Intent()
        intentStart.setClass(context, AppWidgetReceiver::class.java)
        intentStart.setAction(actionUpdateStatus)
        // The same class, action and request code 10 are used in all three builders, so they
        // resolve to one PendingIntent that FLAG_UPDATE_CURRENT refreshes rather than duplicates.
        val pendingIntentStart =
            PendingIntent.getBroadcast(
                context, 10, intentStart, PendingIntent.FLAG_UPDATE_CURRENT
            )
        remoteViews!!.setOnClickPendingIntent(R.id.txt_btn, pendingIntentStart)
        // Updating by ComponentName applies the views to every placed instance, not only the IDs
        // passed in.
        val componentName = ComponentName(context, WidgetActivity::class.java)
        appWidgetManager?.updateAppWidget(componentName, remoteViews)
        scheduleRefresh()
    }

    /**
     * Everything here is process-wide, so all widget instances share one value, one view set and
     * one refresh chain.
     */
    companion object {
        const val actionUpdateStatus = "net.qingtian.UPDATA_STATUS_FROM_WIDGET_START"
        private var remoteViews: RemoteViews? = null
        /**
         * Only read by animateUpValue, which does nothing while it is true.
         */
        var created = false

        /**
         * msg.what carries the step count: scheduleRefresh posts 1 after ten minutes, each step
         * refreshes and posts count + 1, so steps 1..15 run at 10, 20 … 150 minutes and step 16 at
         * 160 minutes only clears the queue.
         */
        private val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val count = msg.what
                if (count > 15) {
                    removeCallbacksAndMessages(null)
                } else {
                    refreshWidget()
                    this.sendEmptyMessageDelayed(count + 1, 10 * 60 * 1000)
                }
            }
        }


        /** The widget button's broadcast (AppWidgetReceiver) plays the optimise animation. */
        fun startUpdateStatus(context: Context) = animateUpValue(context)

        /** The form the animator listeners call from Java. */
        fun scheduleRefreshStatic(companion: Companion) = companion.scheduleRefresh()

        /**
         * Removing first means repeated onUpdate calls restart the count at 1 instead of running
         * parallel chains.
         */
        private fun scheduleRefresh() {
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(
                1,
                10 * 60 * 1000
            )// 延迟600秒：10分钟执行一次
        }

        /**
         * Target rule traced: old 82 gives 50..69, old 30 stays 30, old 55 gives 53..55, and old
         * exactly 70 falls to the last case, giving 68..70.
         */
        fun animateUpValue(context: Context) {
            if (created) return
            val oldProgress = WidgetProgressStore.instance.currentValue
            val oldAnimator = ValueAnimator.ofInt(oldProgress, 0).setDuration(2000)
            var newProgress = 0
            if (oldProgress > 70) {
                newProgress = (Random().nextInt(20) + 50)
            } else if (oldProgress < 40) {
                newProgress = oldProgress
            } else {
                newProgress = (oldProgress - Random().nextInt(3))
            }
            // newAnimator is not started here; it is handed to RestartAnimatorListener on
            // oldAnimator and to OptimizeAnimatorListener with the target.
            val newAnimator = ValueAnimator.ofInt(0, newProgress).setDuration(2000)
            oldAnimator.interpolator = LinearInterpolator()
            newAnimator.interpolator = LinearInterpolator()
            oldAnimator.addUpdateListener { animation ->
                applyUpValueToAnimator(context, animation)
            }
            oldAnimator.addListener(RestartAnimatorListener(newAnimator))
            newAnimator.addUpdateListener { animation ->
                applyUpValueFromSecondAnimator(context, animation)
            }
            newAnimator.addListener(OptimizeAnimatorListener(newProgress))
            oldAnimator.start()
        }

        /**
         * Each frame of the countdown stores the animated value before drawing, so the stored
         * value ends at 0 when this animator finishes.
         */
        private fun applyUpValueToAnimator(context: Context, valueAnimator: ValueAnimator) {
            val progressValue = valueAnimator.animatedValue
            WidgetProgressStore.instance.currentValue = (progressValue as Int)
            renderWidget(context)
        }

        /**
         * Same store-then-draw step for the count-up, leaving the stored value at newProgress when
         * it ends.
         */
        private fun applyUpValueFromSecondAnimator(
            context: Context,
            valueAnimator: ValueAnimator
        ) {
            val progressValue = valueAnimator.animatedValue
            WidgetProgressStore.instance.currentValue = (progressValue as Int)
            renderWidget(context)
        }

        /**
         * Draws the stored value without changing it, so animation frames show exactly the
         * animator's numbers.
         */
        private fun renderWidget(context: Context) {
            if (remoteViews == null) remoteViews =
                RemoteViews(context.packageName, R.layout.item_layout_app_widget_layout)

            val progressValue = WidgetProgressStore.instance.currentValue
            if (progressValue >= 70) {
                remoteViews!!
                    .setTextViewText(R.id.txt1, progressValue.toString() + "%")
                remoteViews!!
                    .setTextColor(R.id.txt1, Color.parseColor("#FF4B13"))
                remoteViews!!.setViewVisibility(R.id.progress_768, View.GONE)
                remoteViews!!.setViewVisibility(R.id.progress_80, View.VISIBLE)
                remoteViews!!.setProgressBar(R.id.progress_80, 100, progressValue, false)
            } else {
                remoteViews!!
                    .setTextViewText(R.id.txt1, progressValue.toString() + "%")
                remoteViews!!
                    .setTextColor(R.id.txt1, Color.parseColor("#0396FF"))
                remoteViews!!.setViewVisibility(R.id.progress_768, View.VISIBLE)
                remoteViews!!.setViewVisibility(R.id.progress_80, View.GONE)
                remoteViews!!.setProgressBar(R.id.progress_768, 100, progressValue, false)
            }
            val intentStart = Intent()
            intentStart.setClass(context, AppWidgetReceiver::class.java)
            intentStart.setAction(actionUpdateStatus)
            val pendingIntentStart =
                PendingIntent.getBroadcast(
                    context, 10, intentStart, PendingIntent.FLAG_UPDATE_CURRENT
                )
            remoteViews!!.setOnClickPendingIntent(R.id.txt_btn, pendingIntentStart)
            // Needs a Context for the manager, which is why the animator callbacks pass theirs
            // through.
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, WidgetActivity::class.java)
            appWidgetManager.updateAppWidget(componentName, remoteViews)
        }

        /**
         * Called from the Handler, which has no Context, so it uses MyApplication.app throughout;
         * it applies the same random nudge as onUpdate but does not reschedule, since the Handler
         * posts the next step itself.
         */
        fun refreshWidget() {
            if (WidgetActivity.remoteViews == null) WidgetActivity.remoteViews =
                RemoteViews(
                    MyApplication.app.packageName, R.layout.item_layout_app_widget_layout
                )
            var progressValue = WidgetProgressStore.instance.currentValue
            WidgetProgressStore.instance.maxValue
            if (progressValue == 0) {
                progressValue = 40 + Random().nextInt(40)
            } else if (progressValue < 90) progressValue = (progressValue + Random().nextInt(5))
            // Stored before drawing so the next step, onUpdate or an animation starts from this
            // value.
            WidgetProgressStore.instance.currentValue = (progressValue)
            if (progressValue >= 70) {
                WidgetActivity.remoteViews!!
                    .setTextViewText(R.id.txt1, "$progressValue%")
                WidgetActivity.remoteViews!!
                    .setTextColor(R.id.txt1, Color.parseColor("#FF4B13"))
                WidgetActivity.remoteViews!!.setViewVisibility(R.id.progress_768, View.GONE)
                WidgetActivity.remoteViews!!.setViewVisibility(R.id.progress_80, View.VISIBLE)
                remoteViews!!.setProgressBar(R.id.progress_80, 100, progressValue, false)
            } else {
                WidgetActivity.remoteViews!!
                    .setTextViewText(R.id.txt1, "$progressValue%")
                WidgetActivity.remoteViews!!
                    .setTextColor(R.id.txt1, Color.parseColor("#0396FF"))
                WidgetActivity.remoteViews!!.setViewVisibility(R.id.progress_768, View.VISIBLE)
                WidgetActivity.remoteViews!!.setViewVisibility(R.id.progress_80, View.GONE)
                remoteViews!!.setProgressBar(R.id.progress_768, 100, progressValue, false)
            }
            val intentStart = Intent()
            intentStart.setClass(MyApplication.app, AppWidgetReceiver::class.java)
            intentStart.setAction(actionUpdateStatus)
            val pendingIntentStart =
                PendingIntent.getBroadcast(
                    MyApplication.app, 10, intentStart, PendingIntent.FLAG_UPDATE_CURRENT
                )
            WidgetActivity.remoteViews!!.setOnClickPendingIntent(R.id.txt_btn, pendingIntentStart)
            val appWidgetManager: AppWidgetManager =
                AppWidgetManager.getInstance(MyApplication.app)
            val componentName = ComponentName(MyApplication.app, WidgetActivity::class.java)
            appWidgetManager.updateAppWidget(componentName, WidgetActivity.remoteViews)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
    }

    /**
     * Runs when the first instance is placed; the flag and the service live until onDisabled
     * reverses both.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        SPUtils.getInstance().put("isCreateWidget", true)
        context.startService(Intent(context, WidgetServiceImpl::class.java))
        Log.i("mw", "首次新增onEnabled")
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        Log.i("mw", "删除onDeleted")
        // Stops the refresh chain even if other instances remain; the next onUpdate starts it
        // again.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs after the last instance is removed, undoing what onEnabled set up and clearing any
     * pending refresh.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Log.i("mw", "全部删除onDisabled")
        SPUtils.getInstance().put("isCreateWidget", false)
        context.stopService(Intent(context, WidgetServiceImpl::class.java))
        handler.removeCallbacksAndMessages(null)
    }

}
