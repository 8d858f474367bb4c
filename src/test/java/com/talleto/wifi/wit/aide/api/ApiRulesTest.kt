/*
 * Checks two parts of the network layer against StandInServer, whose answers each test programs
 * per route and key. AppSizeUtils.isUpdata must compare versions part by part as numbers.
 * RemoteDataSource must turn non-200 codes and thrown errors into ResultData.Error. RetrofitClient
 * must send back a cookie that the server set. The @After reset runs after every test, so an
 * answer programmed in one test does not reach the next one.
 */
package com.talleto.wifi.wit.aide.api

import app.update.datasource.RemoteDataSource
import com.talleto.wifi.wit.aide.bean.UpdateRequest
import com.talleto.wifi.wit.aide.bean.UseDayRequest
import com.talleto.wifi.wit.aide.bean.base.ResultData
import com.talleto.wifi.wit.aide.util.AppSizeUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ApiRulesTest {

    @After
    fun reset() = StandInServer.reset()

    @Test
    fun isUpdataComparesNumberByNumber() {
        // Versions 1.9.9 and 1.10.0 count as an update, so the parts are compared as numbers and
        // not as text, where "9" would sort after "1".
        assertTrue(AppSizeUtils.isUpdata("1.9.9", "1.10.0"))
        assertFalse(AppSizeUtils.isUpdata("1.10.0", "1.9.9"))
        assertFalse(AppSizeUtils.isUpdata("1.2.0", "1.2.0"))
        // 1.2.0 against 1.2 is not an update, but 1.2 against 1.2.1 is. Both cases fit a missing
        // part being treated as zero.
        assertFalse(AppSizeUtils.isUpdata("1.2.0", "1.2"))
        assertTrue(AppSizeUtils.isUpdata("1.2", "1.2.1"))
    }

    @Test
    fun remoteDataSourceTurnsNon200AndThrownErrorsIntoError() {
        StandInServer.start(0)
        val request = UpdateRequest().apply { setConfigKey("version_message_info") }

        StandInServer.answer(CONFIG_ROUTE, "version_message_info", """{"code":500,"message":"busy","data":null}""")
        val refused = runBlocking { RemoteDataSource().getUpdateStatu(request) }
        // The server's message arrives behind the prefix "Failed to ", so a non-200 wrapper
        // carries its message field through to the caller.
        assertEquals("Failed to busy", (refused as ResultData.Error).exception.message)

        // An answer that is no wrapper makes the call throw; safeApiCall hands that back as Error.
        StandInServer.answer(CONFIG_ROUTE, "version_message_info", "\"not json\"")
        assertTrue(runBlocking { RemoteDataSource().getUpdateStatu(request) } is ResultData.Error)

        answerVersion("2.0")
        val ok = runBlocking { RemoteDataSource().getUpdateStatu(request) }
        // Status 1 is read from the data object of the wrapper that answerVersion builds.
        assertEquals(1, (ok as ResultData.Success).data.status)
    }

    @Test
    fun cookieSetByTheServerIsSentBackOnTheNextRequest() {
        StandInServer.start(0)
        runBlocking {
            // Two separate RetrofitClient(2) instances are built. The test therefore passes only
            // if the cookie kept from getToken outlives the first instance.
            RetrofitClient(2).service.getToken(mapOf(), UseDayRequest())
            RetrofitClient(2).service.getStatuChannel(mapOf())
        }
        val cookie = StandInServer.received("/channel/status").last().headers["cookie"]
        // The cookie text doubles as the assertion message, so a failure shows what was actually
        // sent.
        assertTrue(cookie.orEmpty(), cookie.orEmpty().contains("sid=stand-in-session"))
    }
}
