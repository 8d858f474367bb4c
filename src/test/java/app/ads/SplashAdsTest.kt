/*
 * A Robolectric test that launches SplashActivity with StandInServer answering requests. It checks
 * that the splash hands over to one of the two main screens and finishes. It also checks that
 * SplashLoader.showSplash calls its second callback before its first. Finally, it checks that the
 * reward, interstitial and native preloads each post a failure event.
 */
package app.ads

import android.os.Looper
import android.widget.FrameLayout
import app.ads.preload.SplashLoader
import com.gzh.base.YSky
import com.talleto.wifi.wit.aide.ui.MainActivity
import com.talleto.wifi.wit.aide.ui.MainActivityNew
import com.talleto.wifi.wit.aide.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SplashAdsTest {

    @After
    fun off() {
        // Undoes the YSky flag this test sets and clears the server's recorded requests, so later
        // tests start from a known state.
        YSky.setYIsShow(false)
        StandInServer.reset()
    }

    @Test
    fun splashWithNoFillOpensMainAndPreloadFailuresAreReported() {
        StandInServer.start(0)
        // Clears answers and requests left by earlier tests, since start() may find the server
        // already running.
        StandInServer.reset()
        YSky.setYIsShow(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Runs the work posted during setup, including the start of the next activity.
        shadowOf(Looper.getMainLooper()).idle()
        val main = shadowOf(splash).nextStartedActivity.component!!.className
        // Either main screen passes; the message shows which class was started.
        assertTrue(main, main == MainActivity::class.java.name || main == MainActivityNew::class.java.name)
        assertTrue(splash.isFinishing)

        val calls = mutableListOf<String>()
        // The lambdas only record their order. The expected order is noReview first, then
        // adFinished.
        SplashLoader.showSplash(splash, FrameLayout(splash), { calls += "adFinished" }, { calls += "noReview" })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("noReview", "adFinished"), calls)

        // The three preloads answer no fill; each failure is posted to the ad-event record.
        val end = System.currentTimeMillis() + 10_000
        // The preloads report over the network, off the main looper, so this polls in real time
        // for up to 10 seconds until three events have arrived.
        while (StandInServer.received("/attribution/ad/event").size < 3 && System.currentTimeMillis() < end) Thread.sleep(20)
        val events = StandInServer.received("/attribution/ad/event").map { it.json()!! }
        // single() also fails if reward_main was reported more than once.
        val reward = events.single { it["placement_id"].asString == "reward_main" }
        assertEquals("SplashActivity", reward["screen"].asString)
        assertEquals("fail", reward["event"].asString)
        assertEquals("4001", reward["error_code"].asString)
        assertEquals(setOf("reward_main", "interstitial_main", "native_main"), events.map { it["placement_id"].asString }.toSet())
    }
}
