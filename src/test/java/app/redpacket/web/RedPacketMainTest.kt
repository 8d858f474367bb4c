/*
 * Robolectric tests of MainActivityNew's two web tabs: the home RedPacketRetryWebFragment and
 * RedPacketWebFragment, which ll_three opens. They check the page URLs, a DSBridge track call
 * reaching YSky's tracker, the reload limit after errors, and the settings button. They also check
 * back handling inside each page and then by the activity, that recreation keeps a single
 * fragment, and that leaving destroys both web views and ignores their late requests.
 */
package app.redpacket.web

import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import com.gzh.base.YSky
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.MainActivityNew
import com.talleto.wifi.wit.aide.ui.base.BaseFragment
import com.talleto.wifi.wit.aide.ui.mine.MineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wendu.dsbridge.DWebView

@RunWith(RobolectricTestRunner::class)
class RedPacketMainTest {

    /**
     * Idles the main looper after setup, so the fragments and their web views exist before tests
     * query them.
     */
    private fun start(): MainActivityNew =
        Robolectric.buildActivity(MainActivityNew::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Both fragment types put their DWebView under R.id.webview.
     */
    private fun webOf(f: androidx.fragment.app.Fragment) = f.requireView().findViewById<DWebView>(R.id.webview)

    /** A sub-resource request: the base WebViewClient only looks further at main-frame ones. */
    private val request = object : WebResourceRequest {
        // Used both to trigger onReceivedError and to probe shouldInterceptRequest after the views
        // are destroyed.
        override fun getUrl() = Uri.parse("https://redpacket.example/x.js")
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun homeAndThirdTabShowTheirPagesWithBridgeRetriesAndSettings() {
        val activity = start()
        // single() also asserts that exactly one home fragment exists at start.
        val home = activity.supportFragmentManager.fragments.filterIsInstance<RedPacketRetryWebFragment>().single()
        val web = webOf(home)
        assertEquals("https://redpacket.example/#/pages/page33/index", shadowOf(web).lastLoadedUrl)

        // The page's track call goes through the DSBridge object to the tracker.
        val bridge = shadowOf(web).getJavascriptInterface("_dsbridge")
        // "call" takes a method name and JSON arguments. Reflection with isAccessible is used to
        // reach it on the object registered as "_dsbridge".
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        // The bridge answers a JSON string, and code 0 is expected for the track call.
        assertEquals(0, org.json.JSONObject(call.invoke(bridge, "track", """{"data":"OPEN"}""") as String).getInt("code"))
        // The page's data "OPEN" is recorded under the name RED_PACKET_OPEN.
        assertTrue(YSky.getTracked().contains("RED_PACKET_OPEN"))

        // Each error reloads the page until the fifth try.
        val client = shadowOf(web).webViewClient
        val reloaded = (1..6).map {
            // Loading about:blank first means lastLoadedUrl equals home.url only if the error
            // handler reloaded the page.
            web.loadUrl("about:blank")
            client.onReceivedError(web, request, null)
            shadowOf(web).lastLoadedUrl == home.url
        }
        // Errors 1 to 4 reload the page; errors 5 and 6 do not.
        assertEquals(listOf(true, true, true, true, false, false), reloaded)

        // The settings icon on the home page opens MineActivity.
        home.requireView().findViewById<View>(R.id.iv_setting).performClick()
        assertEquals(MineActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.findViewById<View>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val other = activity.supportFragmentManager.fragments.filterIsInstance<RedPacketWebFragment>().single()
        assertEquals("https://redpacket.example/#/pages/page32/index", shadowOf(webOf(other)).lastLoadedUrl)
        // Switching tabs hides the home fragment rather than removing it.
        assertTrue(home.isHidden)
    }

    @Test
    fun backGoesBackInThePageOfBothFragments() {
        val activity = start()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<RedPacketRetryWebFragment>().single()
        val homeWeb = shadowOf(webOf(home))
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)

        // With no page history, neither the back press nor the back key calls goBack().
        homeWeb.setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(homeWeb.webViewClient.shouldOverrideKeyEvent(webOf(home), back))
        assertEquals(0, homeWeb.goBackInvocations)

        homeWeb.setCanGoBack(true)
        // With page history, the back press goes back once.
        activity.onBackPressedDispatcher.onBackPressed()
        // Hidden on purpose, to show that a handled back key makes iv_setting visible again.
        home.requireView().findViewById<View>(R.id.iv_setting).visibility = View.GONE
        assertTrue(homeWeb.webViewClient.shouldOverrideKeyEvent(webOf(home), back))
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.iv_setting).visibility)
        // Two goBack() calls in total: one from the back press and one from the back key.
        assertEquals(2, homeWeb.goBackInvocations)

        activity.findViewById<View>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val other = activity.supportFragmentManager.fragments.filterIsInstance<RedPacketWebFragment>().single()
        val otherWeb = shadowOf(webOf(other))
        otherWeb.setCanGoBack(false)
        assertFalse(otherWeb.webViewClient.shouldOverrideKeyEvent(webOf(other), back))
        otherWeb.setCanGoBack(true)
        assertTrue(otherWeb.webViewClient.shouldOverrideKeyEvent(webOf(other), back))
        // iv_close also goes back in the page: one goBack() from the key event and one from this
        // click.
        other.requireView().findViewById<View>(R.id.iv_close).performClick()
        assertEquals(2, otherWeb.goBackInvocations)

        // With nothing to go back to in the page, the presses reach the activity: two leave.
        homeWeb.setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recreatingKeepsOneFragmentPerTab() {
        // The controller is kept so the same activity instance can be recreated.
        val screen = Robolectric.buildActivity(MainActivityNew::class.java).setup()
        screen.get().findViewById<View>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.get().recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = screen.get().supportFragmentManager.fragments.filterIsInstance<BaseFragment>()
        // After recreation only the home fragment is listed, although the third tab had been
        // opened, and the home fragment is not duplicated.
        assertEquals(listOf(RedPacketRetryWebFragment::class.java), fragments.map { it.javaClass })
    }

    @Test
    fun leavingDestroysBothWebViewsAndIgnoresTheirLateRequests() {
        val screen = Robolectric.buildActivity(MainActivityNew::class.java).setup()
        screen.get().findViewById<View>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val webs = screen.get().supportFragmentManager.fragments.filterIsInstance<BaseFragment>().map { webOf(it) }
        // The home page plus the page of the third tab.
        assertEquals(2, webs.size)
        // The clients are captured before destroy(), so they can still be called afterwards.
        val clients = webs.map { shadowOf(it).webViewClient }
        screen.pause().stop().destroy()
        webs.forEachIndexed { i, web ->
            assertTrue(shadowOf(web).wasDestroyCalled())
            // After destruction, requests are not intercepted and null is returned.
            assertEquals(null, clients[i].shouldInterceptRequest(web, request))
        }
    }
}
