/*
 * Robolectric tests of device registration and of YOkClient calls, run against StandInServer. The
 * first test waits for the fid to be stored and then advances the main looper's virtual clock
 * through the ad-play retry waits while every fetch fails. It then lets one fetch succeed and
 * checks the values stored in YMmkvUtils. The second test drives the token, IP-region and
 * track-tag calls through a default answer, empty data, an error code and a non-JSON body. Both
 * tests rely on until(), which alternates real-time sleeps with idling the looper, because server
 * replies arrive on other threads.
 */
package app.device.register

import android.os.Looper
import com.gzh.base.data.TokenBean
import com.gzh.base.yok.YTrackTagCallBack
import com.gzh.base.yuts.YMmkvUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.time.Duration

/** The registration MyApplication starts, against the server stand-in; main-thread delays run on virtual time. */
@RunWith(RobolectricTestRunner::class)
class DeviceRegisterTest {
    /**
     * Declared as a getter, so each use reads the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun server() {
        StandInServer.start(0)
        StandInServer.reset()
    }

    @After
    fun clear() = StandInServer.reset()

    /** Runs the main looper (without moving its clock) until [done], while requests take real time. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // check() throws IllegalStateException("timed out") once 10 real seconds pass, so a
            // missing reply fails the test instead of hanging it.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            // idle() runs callbacks that the server's replies posted to the main thread without
            // moving its clock.
            looper.idle()
        }
    }

    /**
     * Counts every ad-play request received, whether the test answered it with a failure or not.
     */
    private fun fetches() = StandInServer.received("/attribution/ad/play").size

    @Test
    fun registersThenFetchesAdPlayOnItsRetrySchedule() {
        // Every ad-play request gets code 500 until reset(), so each fetch counts as a failure.
        StandInServer.answer("POST /attribution/ad/play", null, """{"code":500,"message":"busy"}""")
        // The fid is stored only once registration has been answered, so the retry timing starts
        // from here.
        until { YMmkvUtils.getString("fid") == "stand-in-fid-0001" }
        assertTrue(StandInServer.received("/attribution/device/active").last().json()!!.has("fingerprint"))
        looper.idle()

        // Seconds before each fetch: 5 at first, then 10 after failures 1-6, 30 after 7-10, 60 after 11.
        val waits = listOf(5L) + List(6) { 10L } + List(4) { 30L } + 60L
        // In total 1 + 6 + 4 + 1 = 12 fetches: the first at 5 seconds, then 10, 30 or 60 seconds
        // after the previous failure.
        waits.forEachIndexed { i, s ->
            looper.idleFor(Duration.ofSeconds(s).minusMillis(1))
            // Stopping 1 ms short of each wait and giving real requests 150 ms to arrive proves
            // that fetch i + 1 has not gone out early.
            Thread.sleep(150)
            looper.idle()
            assertEquals("fetch ${i + 1} too early", i, fetches())
            looper.idleFor(Duration.ofMillis(1))
            // Steps the final millisecond and waits until the fetch is both received and counted
            // in adPlayNumber.
            until { fetches() == i + 1 && YMmkvUtils.getInt("adPlayNumber", 0) == i + 1 }
        }
        // Twelve failures leave aid empty.
        assertEquals("", YMmkvUtils.getString("aid"))

        // Removes the 500 answer, so the next fetch gets the server's default reply.
        StandInServer.reset()
        // Advances the same 60 seconds that follow the twelfth failure.
        looper.idleFor(Duration.ofSeconds(60))
        until { YMmkvUtils.getBoolean("key_is_gy") }
        assertEquals("stand-in-aid-01", YMmkvUtils.getString("aid"))
        assertEquals("stand-in plan", YMmkvUtils.getString("ad_plan_name"))
        assertEquals("stand-in", YMmkvUtils.getString("platform"))
        assertEquals("biz-01", YMmkvUtils.getString("bizId"))
    }

    @Test
    fun tokenIpRegionAndTrackTagsAnswerEachOutcome() {
        // Passing null keeps the server's default answer. The looper.idle() after the first
        // callback lets a duplicate callback show up as a second entry in the list.
        fun token(answer: String?): List<String> {
            answer?.let { StandInServer.answer("POST /attribution/token", null, it) }
            val got = mutableListOf<String>()
            YOkClient.getToken(object : TokenCallback {
                override fun onSuccess(token: TokenBean) { got += token.token }
                override fun error() { got += "error" }
            })
            until { got.isNotEmpty() }
            looper.idle()
            return got
        }
        assertEquals(listOf("stand-in-sdk-token"), token(null))
        // Code 200 with null data is treated as an error, not as a token.
        assertEquals(listOf("error"), token("""{"code":200,"message":"ok","data":null}"""))
        assertEquals(listOf("error"), token("""{"code":401,"message":"denied"}"""))
        // A JSON string instead of an object also ends in error().
        assertEquals(listOf("error"), token("\"not json\""))

        fun region(answer: String?): Pair<Boolean, String> {
            answer?.let { StandInServer.answer("POST /attribution/ip/region", null, it) }
            // Writes a sentinel value, so the test can tell whether the call stored a region.
            YMmkvUtils.set("base_ip_region", "unset")
            var got: Boolean? = null
            YOkClient.getIpRegion(object : IpRegionCallback {
                override fun onResult(flag: Boolean) { got = flag }
            })
            until { got != null }
            return got!! to YMmkvUtils.getString("base_ip_region")
        }
        // The default answer gives flag false and stores "0".
        assertEquals(false to "0", region(null))
        assertEquals(1700000000000L, com.tencent.mmkv.MMKV.defaultMMKV().decodeLong("register_fid_time", 0))
        assertEquals(true to "1", region("""{"code":200,"data":{"flag":true,"ts":5}}"""))
        // On a failed answer the callback gets true and the stored value is left untouched, so the
        // sentinel remains.
        assertEquals(true to "unset", region("""{"code":500,"message":"busy"}"""))
        assertEquals(true to "unset", region("""{"code":200,"data":null}"""))

        fun tags(answer: String?): String {
            answer?.let { StandInServer.answer("POST /attribution/track/tags", null, it) }
            var got: String? = null
            YOkClient.getTrackTags(object : YTrackTagCallBack {
                // Null data reaches success() with a null object, which the safe call renders as
                // "ok null".
                override fun success(tags: JSONObject?) { got = "ok ${tags?.getJSONArray("tags")}" }
                override fun error(message: String?) { got = "error $message" }
            })
            until { got != null }
            return got!!
        }
        assertEquals("ok [\"new_user\"]", tags(null))
        assertEquals("ok null", tags("""{"code":200,"data":null}"""))
        assertEquals("error denied", tags("""{"code":403,"message":"denied"}"""))
        // For a non-JSON body, the error message is the Gson exception's text, so only its package
        // prefix is checked.
        assertTrue(tags("\"not json\"").startsWith("error com.google.gson"))
    }
}
