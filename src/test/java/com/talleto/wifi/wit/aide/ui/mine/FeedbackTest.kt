/*
 * Drives FeedbackActivity through its submit outcomes. An empty message, and then a malformed
 * phone number, are each refused with a toast, and nothing reaches /feedback/add. Valid input then
 * shows a ProgressDialogFragment, ends in a thanks toast, finishes the activity and sends one
 * request whose JSON holds the content and phone.
 */
package com.talleto.wifi.wit.aide.ui.mine

import android.widget.EditText
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.api.latestToast
import com.talleto.wifi.wit.aide.api.waitFor
import com.talleto.wifi.wit.aide.ui.ProgressDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @After
    fun reset() = StandInServer.reset()

    @Test
    fun feedbackRefusesEmptyMessageAndBadNumberThenSendsAndThanks() {
        StandInServer.start(0)
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val submit = activity.findViewById<android.view.View>(R.id.tv_submit)
        val content = activity.findViewById<EditText>(R.id.et_content)
        val phone = activity.findViewById<EditText>(R.id.et_phone)

        // A valid number with no text isolates the empty-message rule.
        phone.setText("13800138000")
        submit.performClick()
        assertEquals(activity.getString(R.string.feedback_empty), latestToast())

        content.setText("连接总是断开")
        // Five digits are refused, while the eleven-digit 13800138000 below is accepted.
        phone.setText("12345")
        submit.performClick()
        assertEquals(activity.getString(R.string.feedback_bad_phone), latestToast())
        assertTrue(StandInServer.received("/feedback/add").isEmpty())

        phone.setText("13800138000")
        submit.performClick()
        // Commits the pending fragment transaction, so the progress dialog is in the fragment list
        // before the request finishes.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.fragments.any { it is ProgressDialogFragment })
        waitFor("thanks") { latestToast() == activity.getString(R.string.feedback_thanks) }
        assertTrue(activity.isFinishing)
        // single() also proves that the two refused clicks sent nothing and the valid click sent
        // exactly once.
        val sent = StandInServer.received("/feedback/add").single().json()!!
        assertEquals("连接总是断开", sent.get("content").asString)
        assertEquals("13800138000", sent.get("phone").asString)
    }
}
