/*
 * Unit-checks helpers. SafeSpeedActivity.parseArp turns ARP table text into "ip  mac" lines, and
 * SafeSpeedActivity.encryption names the scheme in a capabilities string. NotificationsUtils
 * reports channel and app notification state, and LockUtil decides usage-stats access from the app
 * op and the permission.
 */
package com.talleto.wifi.wit.aide.util

import android.app.AppOpsManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Process
import org.robolectric.RuntimeEnvironment
import com.talleto.wifi.wit.aide.ui.home.SafeSpeedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolRulesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun arpTableKeepsOnlyCompleteEntries() {
        // Of the four data rows, only .1 and .23 have flags 0x2 and a non-zero hardware address;
        // the header and the other two rows must be dropped.
        val table = """
            IP address       HW type     Flags       HW address            Mask     Device
            192.168.1.1      0x1         0x2         a4:91:b1:00:00:01     *        wlan0
            192.168.1.7      0x1         0x0         00:00:00:00:00:00     *        wlan0
            192.168.1.9      0x1         0x2         00:00:00:00:00:00     *        wlan0
            192.168.1.23     0x1         0x2         3c:22:fb:00:00:17     *        wlan0
        """.trimIndent()
        // Kept entries join the IP and the address with two spaces.
        assertEquals(listOf("192.168.1.1  a4:91:b1:00:00:01", "192.168.1.23  3c:22:fb:00:00:17"), SafeSpeedActivity.parseArp(table))
        // Empty input gives an empty list, not a list holding one blank line.
        assertEquals(emptyList<String>(), SafeSpeedActivity.parseArp(""))
    }

    @Test
    fun encryptionIsReadFromTheCapabilities() {
        // WPA2 with an RSN-PSK tag still gives WPA2, while RSN with SAE alone gives WPA3; a string
        // naming no scheme gives null.
        assertEquals("WPA2", SafeSpeedActivity.encryption("[WPA2-PSK-CCMP][RSN-PSK-CCMP][ESS]"))
        assertEquals("WPA3", SafeSpeedActivity.encryption("[RSN-SAE-CCMP][ESS]"))
        assertEquals("WPA", SafeSpeedActivity.encryption("[WPA-PSK-TKIP][ESS]"))
        assertEquals("WEP", SafeSpeedActivity.encryption("[WEP][ESS]"))
        assertNull(SafeSpeedActivity.encryption("[ESS]"))
    }

    @Test
    fun aChannelIsOffOnlyWhenTheUserTurnedItOff() {
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A channel that does not exist yet counts as enabled, so only a channel set to
        // IMPORTANCE_NONE reads as off.
        assertTrue(NotificationsUtils.checkNotificationsChannelEnabled(app, "Notifa"))
        nm.createNotificationChannel(NotificationChannel("Notifa", "Notifa", NotificationManager.IMPORTANCE_DEFAULT))
        nm.createNotificationChannel(NotificationChannel("Off", "Off", NotificationManager.IMPORTANCE_NONE))
        assertTrue(NotificationsUtils.checkNotificationsChannelEnabled(app, "Notifa"))
        assertFalse(NotificationsUtils.checkNotificationsChannelEnabled(app, "Off"))
        // Turning notifications off for the whole app is checked apart from the channel checks.
        shadowOf(nm).setNotificationsEnabled(false)
        assertFalse(NotificationsUtils.areNotificationsEnabled(app))
    }

    @Test
    fun usageAccessNeedsTheAppOpOrTheGrantedPermission() {
        val ops = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        fun mode(mode: Int) = shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)
        // A null context gives false from both checks rather than throwing.
        assertFalse(LockUtil.isStatAccessPermissionSet(null))
        assertFalse(LockUtil.isNoOption(null))
        // MODE_DEFAULT defers to the PACKAGE_USAGE_STATS permission: denied gives false, and
        // granted gives true.
        mode(AppOpsManager.MODE_DEFAULT)
        shadowOf(app).denyPermissions(android.Manifest.permission.PACKAGE_USAGE_STATS)
        assertFalse(LockUtil.isStatAccessPermissionSet(app))
        shadowOf(app).grantPermissions(android.Manifest.permission.PACKAGE_USAGE_STATS)
        assertTrue(LockUtil.isStatAccessPermissionSet(app))
        // An explicit MODE_IGNORED wins even though the permission is still granted.
        mode(AppOpsManager.MODE_IGNORED)
        assertFalse(LockUtil.isStatAccessPermissionSet(app))
    }
}
