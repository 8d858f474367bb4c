/*
 * Hosts a bottom-bar screen whose tab clicks swap web fragments inside R.id.frame: the open
 * fragments are hidden, updateDefault greys every tab, and then the chosen fragment is shown or
 * added under its tag and its tab is highlighted. Each incoming intent, whether at creation or in
 * onNewIntent, goes first through handleOpenClick and then through dealPushResponse.
 * handleOpenClick turns a JSON push payload into the "intent" and "haotudata" extras.
 * dealPushResponse closes a running SplashActivity and starts the screen that the "intent" extra
 * names. onStart uses stored timestamps and intervals from KK to decide when to stamp the widget
 * time.
 */
package com.talleto.wifi.wit.aide.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.appcompat.app.AlertDialog

import com.talleto.wifi.wit.aide.AA.KK
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.base.BaseActivity
import com.talleto.wifi.wit.aide.ui.home.BatteryOptActivity
import com.talleto.wifi.wit.aide.ui.home.DeepClearActivity
import com.talleto.wifi.wit.aide.ui.home.PhoneSpeedActivity
import com.talleto.wifi.wit.aide.ui.home.SafeSpeedActivity
import com.talleto.wifi.wit.aide.ui.netspeed.NetSpeedActivity
import com.talleto.wifi.wit.aide.ui.splash.SplashActivity
import com.talleto.wifi.wit.aide.ui.tool.PhoneCoolingActivity
import com.talleto.wifi.wit.aide.util.ActivityUtil
import com.talleto.wifi.wit.aide.util.AppRomutils

import org.json.JSONException
import org.json.JSONObject

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPUtils
import app.redpacket.web.RedPacketWebFragment
import app.redpacket.web.RedPacketRetryWebFragment
import com.gyf.immersionbar.ImmersionBar

import kotlinx.coroutines.Job

class MainActivityNew : BaseActivity() {

    /**
     * Screen picked by dealPushResponse for the current action; null means nothing is started.
     */
    private var lastIntent: Intent?= null

    /**
     * Lives under tag "fragment0". It is created in initView before setDefaultFragment, which
     * dereferences it with !!.
     */
    private var homeFragment: RedPacketRetryWebFragment ? = null
    /**
     * Created on the first click of ll_three and added under tag "fragment1"; later clicks only
     * show it.
     */
    private var newsFragment: Fragment ?= null

    /**
     * Taken from the "intent" extra or from a push payload's url; set to null when the payload is
     * not valid JSON.
     */
    private var action:String ?= null
    private var haotudata:String ?= null

    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * finishes the activity.
     */
    private var firstTime: Long = 0
    /**
     * Set true in onStart on vivo devices without a check, or elsewhere when AppRomutils reports
     * float permission; it is never set back to false here.
     */
    private var isHaveXfc = false
    private var isShowA = false
    /**
     * Reset to false at the start of each dealPushResponse call; set true only when an action
     * opens another screen.
     */
    private var isNotSplash = false

    private var isAError = false

    /**
     * Only written to and read back from the instance state under "last_position".
     */
    private var lastPosition: Int = 0

    /**
     * Set in initView and again on an hour-late back press; onBackPressed compares the current
     * time against it with 3600000 ms.
     */
    var loadTime:Long = 0

    var builder: AlertDialog.Builder? = null
        get() {
            return field
        }
        set(value) {}

    private var manufacturer: String ?= null
    val handler = Handler()

    //Action
    private val ACTION_CREATE_APPWIDGET = "CreateAppWidget"

    //推送消息字段
    private val KEY_MSGID = "msg_id"
    /**
     * JSON keys read from a push payload in handleOpenClick.
     */
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"

    /**
     * Unregistered in onDestroy only when it is non-null.
     */
    private var createAppWidgetReceiver: AppWidgetBroadcastReceiver ?= null
    private var appWidgetManager: AppWidgetManager ?= null

    /**
     * Every job is cancelled in onDestroy; the safe calls skip jobs that were never assigned.
     */
    private var launch1: Job? = null
    private var launch2: Job? = null
    private var launch3: Job? = null
    private var launch4: Job? = null
    private var launch5: Job? = null

    var isbz = false
    /**
     * True after a back press that comes more than an hour after loadTime; any other first press
     * resets it.
     */
    var isReload = false

    /**
     * Each access calls findViewById again instead of caching the view, so these getters work only
     * after the layout has been set.
     */
    private val ll_one: LinearLayout get() = findViewById(R.id.ll_one)
    private val ll_two: LinearLayout get() = findViewById(R.id.ll_two)
    private val ll_three: LinearLayout get() = findViewById(R.id.ll_three)
    private val tv_one: TextView get() = findViewById(R.id.tv_one)
    private val tv_two: TextView get() = findViewById(R.id.tv_two)
    private val tv_three: TextView get() = findViewById(R.id.tv_three)
    private val iv_one: ImageView get() = findViewById(R.id.iv_one)
    private val iv_two: ImageView get() = findViewById(R.id.iv_two)
    private val iv_three: ImageView get() = findViewById(R.id.iv_three)

    override fun setLayoutId(): Int {
        return R.layout.activity_main_new
    }

    /**
     * homeFragment must exist before setDefaultFragment runs, because that method adds it with !!.
     */
    override fun initView(savedInstanceState: Bundle?) {
        loadTime = System.currentTimeMillis();

        if (homeFragment == null) {
            homeFragment = RedPacketRetryWebFragment()
        }
        this.setDefaultFragment()
        // A click on the tab that is already selected does nothing. Otherwise every fragment is
        // hidden and every tab reset, then the home fragment is shown, or created and added if it
        // is missing, and the tab is highlighted before the commit.
        ll_one.setOnClickListener({
            if (ll_one.isSelected) {
                return@setOnClickListener
            } else {
                val transaction = supportFragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()
                val statusBar = ImmersionBar.with(this@MainActivityNew)
                statusBar.statusBarDarkFont(false)
                statusBar.init()
                if (homeFragment == null) {
                    homeFragment = RedPacketRetryWebFragment()
                    transaction.add(R.id.frame, homeFragment!!, "fragment0")
                } else {
                    transaction.show(homeFragment!!)
                }
                tv_one.setTextColor(resources.getColor(R.color.colorPrimary))
                iv_one.setImageResource(R.drawable.ic_home_red)
                ll_one.isSelected = true
                transaction.commit()
            }
        })
        // Same switching as the home tab but for newsFragment; only the text colour is
        // highlighted, so iv_three keeps the grey icon set by updateDefault.
        ll_three.setOnClickListener({
            if (ll_three.isSelected) {
                return@setOnClickListener
            } else {
                val transaction = supportFragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()
                val statusBar = ImmersionBar.with(this@MainActivityNew)
                statusBar.statusBarDarkFont(false)
                statusBar.init()
                if (newsFragment == null) {
                    newsFragment = RedPacketWebFragment()
                    transaction.add(R.id.frame, newsFragment!!, "fragment1")
                } else {
                    transaction.show(newsFragment!!)
                }
                tv_three.setTextColor(resources.getColor(R.color.colorPrimary))
                ll_three.isSelected = true
                transaction.commit()
            }
        })

        // This tab has no fragment; its click switches nothing.
        ll_two.setOnClickListener({
            if (ll_two.isSelected) {
                return@setOnClickListener
            }
        })
    }

    override fun onStart() {
        super.onStart()
        //添加到桌面
        if (SPUtils.getInstance().getBoolean("isFirst", false)) {
            // The manufacturer is looked up once and then kept in the field for later onStart
            // calls.
            if (TextUtils.isEmpty(manufacturer)) {
                DeviceUtils.getManufacturer()
                manufacturer = Build.MANUFACTURER
            }
            if ("vivo" == manufacturer) {
                isHaveXfc = true
                AppRomutils.getFloatPermissionStatus(this)
            } else {
                if (AppRomutils.checkFloatPermission(this)) {
                    isHaveXfc = true
                }
            }
            val widgetTime = SPUtils.getInstance().getLong("widgetTime",0)
            val floatTime = SPUtils.getInstance().getLong("floatTime",0)

            Log.i("WidgetActivity","widget=="+widgetTime)

            val desktopIocPopIntervalTime = KK.getInstance().getDesktopIocPopIntervalTime()
            val floatPopIntervalTime = KK.getInstance().getFloatPopIntervalTime()
            if (System.currentTimeMillis() - floatTime < floatPopIntervalTime * 1000) {
                if (System.currentTimeMillis() - widgetTime >= desktopIocPopIntervalTime * 1000) {
                    createWidget()
                }
            } else {
                if (isHaveXfc == true) {
                    if (System.currentTimeMillis() - widgetTime >= desktopIocPopIntervalTime * 1000) {
                        createWidget()
                    }
                }
            }
        }
    }

    /**
     * Deselects all three tabs and sets their grey text and icons, so callers only need to
     * highlight the chosen tab afterwards.
     */
    private fun updateDefault() {
        ll_one.setSelected(false)
        ll_three.setSelected(false)
        ll_two.setSelected(false)
        tv_one.setTextColor(resources.getColor(R.color.color_999))
        tv_two.setTextColor(resources.getColor(R.color.color_999))
        tv_three.setTextColor(resources.getColor(R.color.color_999))
        iv_one.setImageResource(R.drawable.ic_home_gray)
        iv_two.setImageResource(R.drawable.ic_tool_gray)
        iv_three.setImageResource(R.drawable.ic_usercenter_gray)
    }

    override fun initData() {

    }

    /**
     * Requires homeFragment to be non-null. The tag "fragment0" is the one recreate later looks up
     * to remove it.
     */
    private fun setDefaultFragment() {
        val statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(false)
        statusBar.init()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frame, homeFragment!!, "fragment0")
        transaction.commit()
        tv_one.setTextColor(resources.getColor(R.color.colorPrimary))
        iv_one.setImageResource(R.drawable.ic_home_red)
        ll_one.isSelected = true
    }

    /**
     * Example: with firstTime 0, a press at t=10000 shows the toast and stores 10000; a press at
     * 11500 gives 1500 ≤ 2000 and finishes. If the first press comes more than 3600000 ms after
     * loadTime, it finishes at once with isReload true.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            ToastUtils.showShort("再按一次退出程序")
            firstTime = secondTime
            if (secondTime - loadTime > 3600000) {
                isReload = true
                finish()
                loadTime = System.currentTimeMillis()
            }else {
                isReload = false
            }
        } else {
            finish()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The receiver is unregistered only if one was set, and any running jobs are cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(createAppWidgetReceiver!=null){
            unregisterReceiver(createAppWidgetReceiver)
        }
        launch1?.cancel()
        launch2?.cancel()
        launch3?.cancel()
        launch4?.cancel()
        launch5?.cancel()
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * handleOpenClick must run before dealPushResponse, because it writes the "intent" and
     * "haotudata" extras that dealPushResponse then reads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ll_three.setVisibility(View.VISIBLE)

        handleOpenClick(intent)
        dealPushResponse(intent)

        val wallTime = SPUtils.getInstance().getLong("wallTime",0)
        if("0" == KK.getInstance().getCode()){
                if(ObjectUtils.isNotEmpty(intent.getStringExtra("tag"))){
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (System.currentTimeMillis() - wallTime > KK.getInstance().getWallpaperPopIntervalTime() * 1000) {

                        }
                    }
                }
        }
    }

    /**
     * If another tab was selected, the view returns to the home fragment in the same way as a
     * home-tab click. The new intent is then parsed like the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ll_three.setVisibility(View.VISIBLE)
        ll_two.setVisibility(View.GONE)
        if (ll_three.isSelected || ll_two.isSelected) {
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            val statusBar = ImmersionBar.with(this@MainActivityNew)
            statusBar.statusBarDarkFont(false)
            statusBar.init()
            if (homeFragment == null) {
                homeFragment = RedPacketRetryWebFragment()
                transaction.add(R.id.frame, homeFragment!!, "fragment0")
            } else {
                transaction.show(homeFragment!!)
            }
            tv_one.setTextColor(resources.getColor(R.color.colorPrimary))
            iv_one.setImageResource(R.drawable.ic_home_red)
            ll_one.isSelected = true
            transaction.commit()
        }
        handleOpenClick(intent)
        dealPushResponse(intent)
    }

    /**
     * 处理点按页面
     * @param intent
     */
    private fun dealPushResponse(intent: Intent?){
        // Looks up a live SplashActivity through ActivityUtil and finishes it, so the splash does
        // not stay open under the target screen.
        isNotSplash = false
        val activity: Activity? = ActivityUtil.getInstance().getActivity(SplashActivity::class.java)
        if (activity != null && !activity.isFinishing()) {
            activity.finish()
        }
        if(intent != null){
            action = intent.getStringExtra("intent")
            haotudata = intent.getStringExtra("haotudata")
            if (ObjectUtils.isNotEmpty(action)) {

                // Each known action except "home" opens a screen on top of this one and sets
                // isNotSplash; "home" and unknown actions clear lastIntent so nothing is started.
                when(action){
                    "home"->{
                        lastIntent = null
                    }
                    "clear"->{
                        isNotSplash = true
                        lastIntent = Intent(this, DeepClearActivity::class.java)
                    }
                    "accelerate"->{
                        isNotSplash = true
                        lastIntent = Intent(this, PhoneSpeedActivity::class.java)
                    }
                    "netSpeed"->{
                        isNotSplash = true
                        lastIntent = Intent(this, PhoneSpeedActivity::class.java)
                    }
                    "cool"->{
                        isNotSplash = true
                        lastIntent = Intent(this, PhoneCoolingActivity::class.java)
                    }
                    "powerSaving"->{
                        isNotSplash = true
                        lastIntent = Intent(this, BatteryOptActivity::class.java)
                    }
                    "anquanTest"->{
                        isNotSplash = true
                        lastIntent = Intent(this, SafeSpeedActivity::class.java)
                    }
                    "netTest"->{
                        isNotSplash = true
                        lastIntent = Intent(this, NetSpeedActivity::class.java)
                    }
                    else -> lastIntent = null
                }
                if (lastIntent != null) {
                    startActivity(lastIntent)
                }
                // The extra is removed from the activity's stored intent; when called from
                // onNewIntent, that intent is not the parameter that was just read.
                this.intent.removeExtra("intent")
            }
            if (ObjectUtils.isNotEmpty(haotudata)) {

            }
            // 0 is the default and means no dialog; start() puts a caller's index here.
            val index = intent.getIntExtra("index",0)
            if(index!=0){
                showIndexDialog(index)
            }
        }
    }

    companion object{
        @SuppressLint("WrongConstant")
        fun start(context: Context,index:Int){
            val intent = Intent(context, MainActivityNew::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.putExtra("index",index)
            context.startActivity(intent)
        }
    }

    private fun showIndexDialog(index:Int){
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_position", lastPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }

    /**
     * Removes the fragments tagged fragment0–fragment2 (or fragment0–fragment1 when isShowA2 is
     * false) before super.recreate, so they are no longer in the state carried into the new
     * instance. commitAllowingStateLoss lets the commit go through even after the state has been
     * saved.
     */
    override fun recreate() {
        val transaction = supportFragmentManager.beginTransaction()

        if (KK.getInstance().isShowA2()) {
            // 遍历所有Fragment，手动移除它们
            for (i in 0 until 3) {
                val fragment = supportFragmentManager.findFragmentByTag("fragment$i")
                fragment?.let {
                    transaction.remove(it)
                }
            }
        } else {
            for (i in 0 until 2) {
                val fragment = supportFragmentManager.findFragmentByTag("fragment$i")
                fragment?.let {
                    transaction.remove(it)
                }
            }
        }
        // 提交事务
        transaction.commitAllowingStateLoss()
        super.recreate()
    }

    /**
     * Marks the widget as created in preferences when a broadcast with ACTION_CREATE_APPWIDGET
     * arrives.
     */
    inner class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, ACTION_CREATE_APPWIDGET)) {
                SPUtils.getInstance().put("isCreateWidget",true)
            }
        }
    }

    /**
     * widgetTime is stamped only while "isCreateWidget" is unset; once the receiver sets that
     * flag, widgetTime stays fixed.
     */
    private fun createWidget() {
        if (!SPUtils.getInstance().getBoolean("isCreateWidget", false)) {
            SPUtils.getInstance().put("widgetTime", System.currentTimeMillis())
        }
    }

    /**
     * Hides whichever of the two fragments exist; a fragment that has not been created yet is
     * skipped.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (newsFragment != null) {
            transaction.hide(newsFragment!!)
        }
    }

    /**
     * The payload comes from the intent's data URI or, when there is none, from the
     * "JMessageExtra" extra. "haotudata" in n_extras takes priority over "url". Example: n_extras
     * {"url":"clear"} sets action and the "intent" extra to "clear", so dealPushResponse then
     * opens DeepClearActivity. An empty url is stored as null.
     */
    private fun handleOpenClick(intent: Intent?) {
        val data: String? = if (intent!!.data != null) {
            intent.getDataString()!!
        } else {
            val extras = intent.extras
            extras?.getString("JMessageExtra")
        }
        if (data == null || data.isEmpty()) return
        try {
            val jsonObject = JSONObject(data)
            val m_msgid = jsonObject.optString(KEY_MSGID)
            // optInt returns 0 when the key is missing, and toByte keeps only the low 8 bits.
            val m_which_pushSDK = jsonObject.optInt(KEY_WHICH_PUSH_SDK).toByte()
            val m_title = jsonObject.optString(KEY_TITLE)
            val m_content = jsonObject.optString(KEY_CONTENT)
            val extras = jsonObject.optString(KEY_EXTRAS)
            var jsonExtras: JSONObject? = null
            if (extras != null && extras.isNotEmpty()) {
                jsonExtras = JSONObject(extras)
            }
            if (jsonExtras != null && jsonExtras.has("haotudata")) {
                haotudata = jsonExtras.getString("haotudata")
                intent.putExtra("haotudata",haotudata)
            } else if (jsonExtras != null && jsonExtras.has("url")) {
                var url: String? = jsonExtras.getString("url")
                if (TextUtils.isEmpty(url)) {
                    url = null
                }
                action = url
                intent.putExtra("intent",url)
            }
        } catch (e: JSONException) {
            action = null
        }
    }
}
