/*
 * Drives the home-screen widget under Robolectric: placing it, its optimise button, its timed
 * refresh chain and its removal. The shown value is read from MmkvUtil key widgetCurrent. The
 * ProviderUpdate shadow passes provider-wide updates on to every placed widget id, so the drawn
 * RemoteViews can be checked per id. Timed work is moved forward by idling the main looper for set
 * durations, so value changes appear only after those idles. setUp clears SPUtils so the
 * isCreateWidget flag starts unset in each test.
 */
package com.talleto.wifi.wit.aide.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.api.latestToast
import com.talleto.wifi.wit.aide.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetTest.ProviderUpdate::class])
class WidgetTest {
    /** Robolectric leaves out the update by provider; Android sends it to each placed widget. */
    @Implements(AppWidgetManager::class)
    class ProviderUpdate : ShadowAppWidgetManager() {
        /**
         * Maps the provider overload onto the per-id overload, using every id placed for that
         * provider. With no widget placed, the id array is empty and nothing is drawn.
         */
        @Implementation
        protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) =
            updateAppWidget(getAppWidgetIds(provider), views)
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = AppWidgetManager.getInstance(app)
    private fun value() = MmkvUtil.getInt("widgetCurrent", 0)
    private fun idle(d: Duration) = shadowOf(Looper.getMainLooper()).idleFor(d)

    @Before
    fun setUp() {
        SPUtils.getInstance().clear()
    }

    /**
     * Checks that the widget drew the current stored value. Orange means the orange text colour
     * and the progress_80 bar; otherwise the text is blue and progress_768 is used. The other bar
     * must be gone, and the visible bar's progress must equal the value.
     */
    private fun assertDrawn(widget: View, orange: Boolean) {
        val text = widget.findViewById<TextView>(R.id.txt1)
        val bar = widget.findViewById<ProgressBar>(if (orange) R.id.progress_80 else R.id.progress_768)
        val other = widget.findViewById<View>(if (orange) R.id.progress_768 else R.id.progress_80)
        assertEquals("${value()}%", text.text.toString())
        assertEquals(Color.parseColor(if (orange) "#FF4B13" else "#0396FF"), text.currentTextColor)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(View.GONE, other.visibility)
        assertEquals(value(), bar.progress)
    }

    @Test
    fun widgetShowsItsValueAndItsButtonOptimises() {
        MmkvUtil.setInt("widgetCurrent", 75)
        val id = shadowOf(manager).createWidget(WidgetActivity::class.java, R.layout.item_layout_app_widget_layout)
        assertTrue(SPUtils.getInstance().getBoolean("isCreateWidget"))
        assertEquals(WidgetServiceImpl::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Placing the widget runs an update, which may raise 75 by up to 4, matching the +0..4
        // step checked in valueRules.
        assertTrue(value() in 75..79)
        // At 75..79 the widget is drawn orange. After optimising to 50..69 it is drawn blue.
        assertDrawn(shadowOf(manager).getViewFor(id), orange = true)

        shadowOf(manager).getViewFor(id).findViewById<View>(R.id.txt_btn).performClick()
        // Five seconds of main-looper time lets the optimise step finish before the value and the
        // toast are read.
        idle(Duration.ofSeconds(5))
        assertTrue(value() in 50..69)
        assertEquals("优化完成", latestToast())
        assertDrawn(shadowOf(manager).getViewFor(id), orange = false)
        // the refresh chain runs again 10 minutes later
        MmkvUtil.setInt("widgetCurrent", 0)
        // Setting 0 first means any change after this idle proves the refresh ran. A refresh from
        // 0 lands in 40..79.
        idle(Duration.ofMinutes(10))
        assertTrue(value() in 40..79)

        // onDisabled is called directly, as Android calls it when the last widget goes. It must
        // clear isCreateWidget and stop WidgetServiceImpl.
        WidgetActivity().onDisabled(app)
        // The default here is true, so only a stored false passes.
        assertFalse(SPUtils.getInstance().getBoolean("isCreateWidget", true))
        assertEquals(WidgetServiceImpl::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun valueRules() {
        fun update(v: Int): Int {
            MmkvUtil.setInt("widgetCurrent", v)
            WidgetActivity().onUpdate(app, manager, intArrayOf())
            return value()
        }
        fun optimise(v: Int): Int {
            MmkvUtil.setInt("widgetCurrent", v)
            WidgetActivity.animateUpValue(app)
            idle(Duration.ofSeconds(5))
            return value()
        }
        // Repeated 20 times because updates are random within a range. 0 jumps to 40..79, 50 and
        // 89 gain 0..4, and 92 is left as it is.
        repeat(20) {
            assertTrue(update(0) in 40..79)
            assertTrue(update(50) in 50..54)
            assertTrue(update(89) in 89..93)
            assertEquals(92, update(92))
        }
        // Optimising drops 80 into 50..69, leaves 30 unchanged, and lowers 55 by at most 2.
        repeat(4) {
            assertTrue(optimise(80) in 50..69)
            assertEquals(30, optimise(30))
            assertTrue(optimise(55) in 53..55)
        }
        // after an update, 15 refreshes 10 minutes apart, then none
        update(50)
        // Each 10-minute window in which the value leaves 0 counts as one refresh. The chain
        // started by update(50) must run exactly 15 times within 20 windows.
        var runs = 0
        repeat(20) {
            MmkvUtil.setInt("widgetCurrent", 0)
            idle(Duration.ofMinutes(10))
            if (value() != 0) runs++
        }
        assertEquals(15, runs)
    }
}
