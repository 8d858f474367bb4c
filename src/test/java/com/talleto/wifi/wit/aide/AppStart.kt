/*
 * Starts the app the way the launcher does, inside Robolectric, and produces output rather than
 * assertions. It brings StandInServer up, optionally sets KK's flag, and places two Wi-Fi
 * networks. It then builds SplashActivity, opens whichever activity the splash started with the
 * same intent, and lets the main looper run for about three real seconds. Finally it prints the
 * visible texts, writes a PNG of the decor view and stops the server.
 */
package com.talleto.wifi.wit.aide

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talleto.wifi.wit.aide.AA.KK
import com.talleto.wifi.wit.aide.ui.home.joinNetwork
import com.talleto.wifi.wit.aide.ui.home.scanResult
import com.talleto.wifi.wit.aide.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import java.io.File

/**
 * The README's start: the app from its launcher in Robolectric, against the server stand-in.
 * Prints the texts the main screen shows and writes its screenshot (-Dstart.png, default
 * target/main-screen.png). Two networks are in range, one joined; -Dapp.showA=true starts with the
 * red-packet main screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        // Integer.getInteger reads the standin.port system property, defaulting to 0.
        val port = StandInServer.start(Integer.getInteger("standin.port", 0))
        println("server stand-in on 127.0.0.1:$port")
        if (System.getProperty("app.showA") == "true") KK.getInstance().setShowA(true)
        placeNetworks()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<out Activity>
        // visible() attaches the window, so layout gives the decor view the size the screenshot
        // needs.
        val main = Robolectric.buildActivity(screen, intent).setup().visible().get()
        // Thirty rounds of 100 ms real sleep plus idling let server replies arrive and their
        // callbacks run.
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }

        println("screen: ${screen.simpleName}")
        val root = main.window.decorView
        texts(root).forEach { println("  text: $it") }
        val png = File(System.getProperty("start.png", "target/main-screen.png"))
        // Creates the output directory, which may not exist yet.
        png.absoluteFile.parentFile.mkdirs()
        // NATIVE graphics mode makes draw() render real pixels into this bitmap.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
        StandInServer.stop()
    }

    /** Two networks in range, the locked one joined, as a phone near them would have. */
    private fun placeNetworks() {
        val app = RuntimeEnvironment.getApplication()
        // The permission and the location setting are needed for WifiListUtils.scanWifiList to get
        // past its checks and deliver a list.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val wifi = app.getSystemService(WifiManager::class.java)
        wifi.isWifiEnabled = true
        // Through WifiListUtils.toWifiInfos, the joined Home would come first despite -60 against
        // -45. Home maps to 80 percent and Cafe to 100 percent, both level 1, and "[ESS]" reads as
        // unencrypted.
        shadowOf(wifi).setScanResults(listOf(scanResult("Cafe", -45, "[ESS]"), scanResult("Home", -60, "[WPA2-PSK-CCMP][ESS]")))
        joinNetwork("Home")
    }

    private fun texts(view: View): List<String> = when {
        // An invisible view hides its whole subtree, so none of its texts are printed.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Depth-first in child order, so texts print in layout order, with blank ones dropped.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
