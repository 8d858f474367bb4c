/*
 * Opens MineActivity with StandInServer started before each test, then checks three things in
 * order. The version line ends with currentVersion(). The update row shows a NewVersionDialog
 * labelled V99.0.0 when the server answers a higher version, and a toast when it answers the
 * current one. The cb_switch flips KK.getInstance().push, and a freshly built MineActivity reads
 * the flipped value back.
 */
package com.talleto.wifi.wit.aide.ui.mine

import android.os.Looper
import android.widget.CheckBox
import com.talleto.wifi.wit.aide.AA.KK
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.api.answerVersion
import com.talleto.wifi.wit.aide.api.currentVersion
import com.talleto.wifi.wit.aide.api.latestToast
import com.talleto.wifi.wit.aide.api.waitFor
import com.talleto.wifi.wit.aide.dialog.NewVersionDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import java.time.Duration

/** Settings' update check against the stand-in, and the push switch. */
@RunWith(RobolectricTestRunner::class)
class MineUpdateTest {

    @Before
    fun server() {
        StandInServer.start(0)
    }

    @After
    fun reset() = StandInServer.reset()

    @Test
    fun checkUpdateShowsDialogForNewerVersionElseToastAndPushSwitchPersists() {
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        assertTrue(activity.findViewById<android.widget.TextView>(R.id.tv_version).text.endsWith(currentVersion()))

        answerVersion("99.0.0")
        activity.findViewById<android.view.View>(R.id.rl_update).performClick()
        waitFor("update dialog") { ShadowDialog.getLatestDialog() is NewVersionDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("V99.0.0", dialog.findViewById<android.widget.TextView>(R.id.tv_version_id).text.toString())
        // last() takes the request made by this click, even if earlier getConfig requests were
        // recorded at start.
        val asked = StandInServer.received("/config/getConfig").last().json()!!
        assertEquals("version_message_info", asked.get("configKey").asString)
        // Dismissed so that the second click, which should show no new dialog, leaves this dialog
        // as the latest one and no longer showing, as asserted below.
        dialog.dismiss()

        answerVersion(currentVersion())
        // Lets two seconds of main-looper time pass, so tasks the first check posted with a delay
        // run before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.findViewById<android.view.View>(R.id.rl_update).performClick()
        waitFor("latest-version toast") { latestToast() == "您已是最新版本" }
        assertFalse(ShadowDialog.getLatestDialog()!!.isShowing)

        // Reads the current value first, so the test holds whichever default the switch starts
        // with.
        val push = KK.getInstance().push
        activity.findViewById<CheckBox>(R.id.cb_switch).performClick()
        assertEquals(!push, KK.getInstance().push)
        // A second activity instance must show the flipped value, so the switch state outlives the
        // first screen.
        val again = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        assertEquals(!push, again.findViewById<CheckBox>(R.id.cb_switch).isChecked)
    }
}
