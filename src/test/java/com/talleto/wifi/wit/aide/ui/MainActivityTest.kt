/*
 * Tests what MainActivity does at start and on return. Configs fetched from StandInServer must be
 * written into the KK singleton, SPUtils and MmkvUtil. The float-window prompt and the widget pin
 * request must appear at the right times. Notification payloads in the JMessageExtra extra must
 * open tool screens. updateASceneConfig must parse per-make switches and interval strings. setUp
 * clears SPUtils and resets the server before each test. The helper started drains every recorded
 * activity intent, so each call sees only intents started since the previous call.
 */
package com.talleto.wifi.wit.aide.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.talleto.wifi.wit.aide.AA.KK
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.api.waitFor
import com.talleto.wifi.wit.aide.appwidget.WidgetActivity
import com.talleto.wifi.wit.aide.bean.ASceneConfigVO
import com.talleto.wifi.wit.aide.dialog.FloatDialog
import com.talleto.wifi.wit.aide.ui.home.DeepClearActivity
import com.talleto.wifi.wit.aide.util.MmkvUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val kk get() = KK.getInstance()

    @Before
    fun setUp() {
        SPUtils.getInstance().clear()
        StandInServer.start(0)
        StandInServer.reset()
    }

    @After
    fun tearDown() {
        StandInServer.reset()
    }

    /**
     * Pops nextStartedActivity until it returns null. The list therefore holds every intent
     * started since the last call, and a later call starts empty.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun mainScreenStoresTheServedConfigInKK() {
        // Only the channel-status route is programmed here. The other config values checked below
        // are the server's answers for routes left unprogrammed.
        StandInServer.answer(
            "GET /channel/status", null,
            """{"code":200,"message":"ok","data":{"channelName":"store_a","channelSwitchStatus":1,"callbackStatus":1,"allDesktopAdSwitch":0}}"""
        )
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The server answers on another thread, so waitFor runs the main looper until all four
        // served values are in KK. Every later assertion relies on that wait.
        waitFor("config stored") { kk.registPopIntervalTime == 3600 && kk.allSwitch == 0 && kk.chargingAIntervalTime == 30L && kk.getATimeOut() == 5000L }
        // scene config "HUAWEI,0|OTHER,1" on a device of another make, charge "OTHER,1" / "30_5"
        assertEquals(1, kk.homeA)
        assertEquals(1, kk.chargingASwitch)
        // channel status: callbackStatus 1 turns A2 and vip_clear on and A off
        assertFalse(kk.isShowA)
        assertTrue(kk.isShowA2)
        assertTrue(SPUtils.getInstance().getBoolean("vip_clear"))
        assertEquals("store_a", MmkvUtil.getString("lock", ""))
        // The token saved in SPUtils is the one the server issues, so the token request must also
        // have completed.
        assertEquals("stand-in-token-0001", SPUtils.getInstance().getString("token"))
        // common_biz_const
        assertEquals(1800L, kk.floatPopIntervalTime)
        assertEquals(7200L, kk.desktopIocPopIntervalTime)
    }

    /**
     * isFirst true marks a returning user. With no overlay permission, the FloatDialog shows once.
     * Pin support starts off, so no widget can be placed until it is turned on below.
     */
    @Test
    fun returningShowsTheFloatPromptOnceThenAsksToPinTheWidget() {
        SPUtils.getInstance().put("isFirst", true)
        ShadowSettings.setCanDrawOverlays(false)
        val widgets = AppWidgetManager.getInstance(app)
        shadowOf(widgets).setRequestPinAppWidgetSupported(false)
        fun prompts() = ShadowDialog.getShownDialogs().filterIsInstance<FloatDialog>()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        fun returnToMain() {
            main.pause().stop().restart().resume()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Exactly one FloatDialog exists after setup, and it is showing.
        assertEquals(1, prompts().size)
        assertTrue(prompts()[0].isShowing)
        prompts()[0].findViewById<View>(R.id.tv_float_open).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prompts()[0].isShowing)
        // The prompt's open button closes the prompt and starts the system overlay-permission
        // screen.
        assertTrue(started().any { it.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION })

        returnToMain()
        // Returning without the permission adds no second prompt.
        assertEquals(1, prompts().size)

        // With the permission and both intervals passed, the launcher is asked to pin the widget.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        // Three hours in the past is used for both floatTime and widgetTime, so both stored times
        // count as expired.
        val past = System.currentTimeMillis() - 3 * 3600_000L
        SPUtils.getInstance().put("floatTime", past)
        SPUtils.getInstance().put("widgetTime", past)
        returnToMain()
        // With the permission granted, no new FloatDialog appears even though floatTime is old.
        assertEquals(1, prompts().size)
        // With pin support on, the pin request ends with one placed WidgetActivity widget, and
        // placing it sets isCreateWidget.
        assertEquals(1, widgets.getAppWidgetIds(ComponentName(app, WidgetActivity::class.java)).size)
        assertTrue(SPUtils.getInstance().getBoolean("isCreateWidget"))
    }

    @Test
    fun notificationPayloadOpensItsToolScreen() {
        // Builds MainActivity with the payload and keeps only intents for this app's own
        // components.
        fun open(payload: String): List<Intent> {
            val intent = Intent(app, MainActivity::class.java).putExtra("JMessageExtra", payload)
            Robolectric.buildActivity(MainActivity::class.java, intent).setup()
            return started().filter { it.component?.packageName == app.packageName }
        }
        // A payload whose n_extras.url is clear opens DeepClearActivity and nothing else.
        val opened = open("""{"msg_id":"1","n_title":"t","n_extras":{"url":"clear"}}""")
        assertEquals(listOf(DeepClearActivity::class.java.name), opened.map { it.component!!.className })
        // A payload with an unclosed brace, an n_extras that is a string, and an unknown url each
        // open nothing, and the activity must not throw.
        assertTrue(open("""{"n_extras":{"url":"clear"}""").isEmpty())
        assertTrue(open("""{"n_extras":"{url"}""").isEmpty())
        assertTrue(open("""{"n_extras":{"url":"home"}}""").isEmpty())

        // On the red-packet main screen, a later push with an unknown action opens nothing.
        fun push(url: String) = Intent(app, MainActivityNew::class.java).putExtra("JMessageExtra", """{"n_extras":{"url":"$url"}}""")
        val screen = Robolectric.buildActivity(MainActivityNew::class.java, push("clear")).setup()
        assertEquals(listOf(DeepClearActivity::class.java.name), started().map { it.component!!.className })
        // newIntent delivers a second payload to the running screen.
        screen.newIntent(push("unknown"))
        assertTrue(started().isEmpty())
    }

    /**
     * Builds one scene entry. tab picks the setting, onoff holds make,value pairs split by '|',
     * and valueStr holds interval text.
     */
    private fun scene(tab: String, onoff: String? = null, valueStr: String? = null) =
        ASceneConfigVO().apply { this.tab = tab; this.onoff = onoff; this.valueStr = valueStr }

    /**
     * home() sets homeA to -9 before each call, so a result of -9 shows the value was left
     * untouched.
     */
    @Test
    fun switchesFollowTheMakeAndOtherEntry() {
        val main = Robolectric.buildActivity(MainActivity::class.java).get()
        fun home(make: String, value: String): Int {
            ShadowBuild.setManufacturer(make)
            kk.setHomeA(-9)
            main.updateASceneConfig(listOf(scene("home", value)))
            return kk.homeA
        }
        assertEquals(0, home("HUAWEI", "HUAWEI,0|OTHER,1"))
        // vivo matches the entry Vivo, so makes are compared without regard to case.
        assertEquals(1, home("vivo", "huawei,0|Vivo,1"))
        // a listed make without its own entry gets -1 and the value is left
        assertEquals(-9, home("OPPO", "HUAWEI,0|OTHER,1"))
        // samsung is not listed, so the OTHER entry applies and gives 0.
        assertEquals(0, home("samsung", "HUAWEI,1|OPPO,1|OTHER,0"))
        // A bare OTHER with no value does not stop the later OTHER,1 from applying.
        assertEquals(1, home("samsung", "OTHER|OTHER,1"))
        // With no entry for the make and no OTHER entry, homeA is left unchanged.
        assertEquals(-9, home("samsung", "HUAWEI,1"))
    }

    @Test
    fun sceneValuesAreReadInTheirOwnFormats() {
        ShadowBuild.setManufacturer("samsung")
        val main = Robolectric.buildActivity(MainActivity::class.java).get()
        // The second charge and brightScreen entries have no onoff, and the assertions show their
        // 40 and 70_1 are not stored. desktopIcon, floatWindow and adTimeout take valueStr alone.
        main.updateASceneConfig(
            listOf(
                scene("charge", "OTHER,1", "30_5"), scene("install", "OTHER,0", "45_2"),
                scene("wallpaperPop", "OTHER,1", "120"), scene("brightScreen", "OTHER,1", "60_1_2"),
                scene("desktopIcon", valueStr = "7000"), scene("floatWindow", valueStr = "900"),
                scene("adTimeout", valueStr = "3000"), scene("lockScreen", "OTHER,1"),
                scene("charge", valueStr = "40"), scene("brightScreen", valueStr = "70_1")
            )
        )
        // From charge 30_5, the part before the first underscore becomes the interval.
        assertEquals(30L, kk.chargingAIntervalTime)
        // For install, OTHER,0 sets the switch to 0 while 45_2 still sets the interval to 45.
        assertEquals(0, kk.installUninstallSwitch)
        assertEquals(45L, kk.installAppPopIntervalTime)
        assertEquals(120L, kk.wallpaperPopIntervalTime)
        assertEquals(60L, kk.brightScreenIntervalTime)
        assertEquals(1, kk.brightScreenSwitch)
        assertEquals(7000L, kk.desktopIocPopIntervalTime)
        assertEquals(900L, kk.floatPopIntervalTime)
        assertEquals(3000L, kk.getATimeOut())
        assertEquals(1, kk.lockSwitch)
        // a non-numeric value stops the list there
        val thrown = runCatching {
            // x_5 throws while its number is parsed, even with no onoff. The floatWindow entry
            // after it is never reached, so the earlier 900 stays.
            main.updateASceneConfig(listOf(scene("charge", valueStr = "x_5"), scene("floatWindow", valueStr = "60")))
        }.exceptionOrNull()
        assertTrue(thrown is NumberFormatException)
        assertEquals(900L, kk.floatPopIntervalTime)
    }
}
