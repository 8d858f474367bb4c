/*
 * Starts MainActivity with an "index" extra of 1 after StandInServer is primed with version 99.1.
 * It then checks that a NewVersionDialog shows and that the version_message_info request carried
 * appSource cnwf.
 */
package com.talleto.wifi.wit.aide.ui.home

import android.content.Intent
import com.talleto.wifi.wit.aide.api.answerVersion
import com.talleto.wifi.wit.aide.api.waitFor
import com.talleto.wifi.wit.aide.dialog.NewVersionDialog
import com.talleto.wifi.wit.aide.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

/** The Wi-Fi tab asks for version_message_info at start and offers a newer version. */
@RunWith(RobolectricTestRunner::class)
class WifiUpdateTest {

    /**
     * Runs after each test, so the server started in the test body is reset even when an assertion
     * fails.
     */
    @After
    fun reset() = StandInServer.reset()

    @Test
    fun wifiTabShowsUpdateDialogForNewerServerVersion() {
        StandInServer.start(0)
        answerVersion("99.1")
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("index", 1)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        waitFor("update dialog on the Wi-Fi tab") {
            // Any shown dialog counts, not only the latest, as long as it is a NewVersionDialog
            // that is still showing.
            ShadowDialog.getShownDialogs().any { it is NewVersionDialog && it.isShowing }
        }
        // Requests whose body does not parse as JSON are skipped, and first() throws if none asked
        // for version_message_info.
        val asked = StandInServer.received("/config/getConfig").mapNotNull { it.json() }
            .first { it.get("configKey").asString == "version_message_info" }
        assertEquals("cnwf", asked.get("appSource").asString)
    }
}
