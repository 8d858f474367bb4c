/*
 * Shows details of one Wi-Fi network passed in the launching intent and lets the user connect to
 * it or leave it. initData reads the WifiInfo extra and fills the labels, adding link speed and IP
 * from WifiManager when that network is connected. The action button's click handler takes one of
 * four paths: disconnect through system Wi-Fi settings after a dialog, open settings once
 * isClearWifi is set, connect directly to a saved network, or ask for a password first. Connection
 * results arrive as EventBus messages on the main thread, which re-enable and relabel the button
 * or close the screen.
 */
package com.talleto.wifi.wit.aide.ui.home

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.bean.MessageWrap
import com.talleto.wifi.wit.aide.dialog.WiFiConnectDialog
import com.talleto.wifi.wit.aide.dialog.WiFiDisconnectDialog
import com.talleto.wifi.wit.aide.ui.base.BaseActivity
import com.talleto.wifi.wit.aide.util.StatusBarUtil
import com.talleto.wifi.wit.aide.wificore.info.WifiInfo
import com.talleto.wifi.wit.aide.wificore.IpFormatter
import com.talleto.wifi.wit.aide.wificore.WifiConnector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WifiDetailActivity : BaseActivity() {

    /**
     * Filled from the intent extra in initData; the click handler does nothing while it is null.
     */
    var mWifiInfo:WifiInfo? = null

    /**
     * Key under which the caller must store the WifiInfo extra for initData to read.
     */
    val ARG_WIFI_INFO = "wifi_info"

    /**
     * Set only by the "need delete" event; once true, clicking on an unconnected network opens
     * system Wi-Fi settings instead of connecting.
     */
    private var isClearWifi:Boolean = false

    /**
     * These getters call findViewById on every access, so each read looks the view up again rather
     * than caching it.
     */
    private val rl_com_title: RelativeLayout get() = findViewById(R.id.rl_com_title)
    private val iv_com_back: ImageView get() = findViewById(R.id.iv_com_back)
    private val tv_connect_or_disconnect: TextView get() = findViewById(R.id.tv_connect_or_disconnect)
    private val tv_wifi_name: TextView get() = findViewById(R.id.tv_wifi_name)
    private val tv_wifi_strength: TextView get() = findViewById(R.id.tv_wifi_strength)
    private val tv_wifi_encryption_type: TextView get() = findViewById(R.id.tv_wifi_encryption_type)
    private val ll_wifi_ip: LinearLayout get() = findViewById(R.id.ll_wifi_ip)
    private val ll_wifi_speed: LinearLayout get() = findViewById(R.id.ll_wifi_speed)
    private val tv_wifi_most_speed: TextView get() = findViewById(R.id.tv_wifi_most_speed)
    private val tv_wifi_ip: TextView get() = findViewById(R.id.tv_wifi_ip)

    override fun setLayoutId(): Int {
        return R.layout.activity_wifi_detail
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Registers this activity so onEvent receives MessageWrap events; onDestroy undoes it.
        EventBus.getDefault().register(this)

        StatusBarUtil.setPaddingSmart(this, rl_com_title)

        iv_com_back.setOnClickListener {
            finish()
        }

        tv_connect_or_disconnect.setOnClickListener {

            if(null != mWifiInfo){

                // This screen does not disconnect by itself; after the dialog is confirmed it
                // hands the user to system Wi-Fi settings and closes.
                if(mWifiInfo!!.isConnected){
                    //跳转到系统界面，断开WiFi连接
                    val dialog = WiFiDisconnectDialog(this)
                    dialog.setOnSelectButtonListener(object : WiFiDisconnectDialog.OnSelectButtonListener{
                        override fun sure() {
                            val i = Intent()
                            i.action = "android.settings.WIFI_SETTINGS"
                            startActivity(i)
                            finish()
                        }
                    })
                    dialog.show()
                }else{

                    if(isClearWifi){
                        val i = Intent()
                        i.action = "android.settings.WIFI_SETTINGS"
                        startActivity(i)
                        finish()
                    }else{


                        // A network counts as saved when a configured SSID, with its double quotes
                        // stripped, equals mWifiInfo's ssid; for example, a stored "\"Home\""
                        // becomes Home and matches ssid Home. A null list counts as no saved
                        // networks.
                        var isRecorded = false
                        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        val configuredNetworks = wifiManager.configuredNetworks ?: emptyList()
                        for (oldconfig in configuredNetworks) {
                            val oldSSID = oldconfig.SSID.replace("\"", "")
                            if(oldSSID == mWifiInfo!!.ssid){
                                isRecorded = true
                                break
                            }
                        }

                        // An unsaved network needs a password from the dialog before connectWith
                        // can be called.
                        if(!isRecorded){
                            //弹窗输入WiFi密码
                            val dialog = WiFiConnectDialog(this, mWifiInfo!!.ssid)
                            dialog.setOnSelectButtonListener(object : WiFiConnectDialog.OnSelectButtonListener{
                                override fun sure(password: String) {
                                    // Disabling the button blocks repeated taps while a connection
                                    // is pending; only the failure cases in onEvent enable it
                                    // again.
                                    tv_connect_or_disconnect.isEnabled = false
                                    tv_connect_or_disconnect.text = "连接中..."
                                    var ssid = mWifiInfo!!.ssid
                                    WifiConnector.instance().connectWith(ssid,password)
                                }

                            })
                            dialog.show()
                        }else{
                            //直接连接该WiFi
                            tv_connect_or_disconnect.isEnabled = false
                            tv_connect_or_disconnect.text = "连接中..."
                            var ssid = mWifiInfo!!.ssid
                            // A saved network is joined by SSID alone, using its stored
                            // configuration; the outcome comes back through onEvent.
                            WifiConnector.instance().connect(ssid)
                        }
                    }


                }

            }
        }

    }

    override fun initData() {


        // Throws if the extra is missing or is not a WifiInfo, so the launching intent must always
        // carry it under ARG_WIFI_INFO.
        mWifiInfo = intent.extras?.getParcelable<Parcelable>(ARG_WIFI_INFO)!! as WifiInfo


        tv_wifi_name.text = mWifiInfo?.ssid
        // The strength is shown with a percent sign appended; for example, 72 gives "72%".
        tv_wifi_strength.text = "${mWifiInfo?.strength}%"
        tv_wifi_encryption_type.text = mWifiInfo?.encryptionType


        mWifiInfo?.let {
            // The IP and speed rows are made visible only for a connected network; otherwise they
            // keep their layout visibility.
            if(mWifiInfo!!.isConnected){
                tv_connect_or_disconnect.text = "断开连接"
                ll_wifi_ip.visibility = View.VISIBLE
                ll_wifi_speed.visibility = View.VISIBLE

                val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val connectionInfo = wifiManager.connectionInfo
                // Reads the device's current connection, which is taken to be this network because
                // isConnected is true; linkSpeed is in Mbps.
                val maxSpeed = connectionInfo.linkSpeed
                tv_wifi_most_speed.text = "${maxSpeed}Mbps"
                // The IP arrives as an int, and IpFormatter turns it into text.
                tv_wifi_ip.text = IpFormatter.format(connectionInfo.ipAddress)

            }else{
                tv_connect_or_disconnect.text = "立即连接"
            }
        }

    }

    /**
     * Delivered on the main thread so views can be changed directly; message strings not listed
     * below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        messageWrap.message?.let {
            when(it){
                "wifi_connect_fail_need_delete" -> {
                    // After this, the next click sends the user to settings so the wrong saved
                    // record can be removed there.
                    isClearWifi = true
                    tv_connect_or_disconnect.isEnabled = true
                    tv_connect_or_disconnect.text = "清除错误的WiFi记录"
                }
                "wifi_connect_fail" -> {
                    tv_connect_or_disconnect.isEnabled = true
                    tv_connect_or_disconnect.text = "立即连接"
                }
                "wifi_connect_fail_need_retry" -> {
                    tv_connect_or_disconnect.isEnabled = true
                    tv_connect_or_disconnect.text = "重新连接"
                }
                "wifi_connect_success" -> {
                    // Avoids calling finish again on an activity that is already closing or
                    // destroyed.
                    if (!isFinishing && !isDestroyed) {
                        finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the bus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this)
    }


}
