/*
 * Hosts a single home fragment under a three-tab bottom bar, routes push payloads and launch
 * extras to feature screens, and fetches remote configuration that tunes popup intervals and
 * per-scene switches. onCreate parses the incoming intent in two steps: handleOpenClick can write
 * "intent" and "haotudata" extras back into the intent, and dealPushResponse then reads them.
 * onCreate then starts IO coroutines whose results are stored in the KK singleton, SPUtils
 * preferences and MmkvUtil. onStart reads those stored intervals to choose between showing a
 * floating-window dialog and asking the launcher to pin a widget, and a receiver registered by
 * createWidget records when a pin succeeds. onNewIntent repeats the intent handling for a running
 * instance, and onDestroy cancels the jobs held in the launch fields and unregisters the receiver.
 */
package com.talleto.wifi.wit.aide.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

import com.talleto.wifi.wit.aide.AA.KK
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.appwidget.WidgetActivity
import com.talleto.wifi.wit.aide.bean.ASceneConfigVO
import com.talleto.wifi.wit.aide.bean.GetATypeRequest
import com.talleto.wifi.wit.aide.bean.UpdateRequest
import com.talleto.wifi.wit.aide.bean.UseDayRequest
import com.talleto.wifi.wit.aide.dialog.FloatDialog
import com.talleto.wifi.wit.aide.dialog.HomeDialog2
import com.talleto.wifi.wit.aide.ui.base.BaseActivity
import com.talleto.wifi.wit.aide.ui.home.BatteryOptActivity
import com.talleto.wifi.wit.aide.ui.home.DeepClearActivity
import com.talleto.wifi.wit.aide.ui.home.PhoneSpeedActivity
import com.talleto.wifi.wit.aide.ui.home.SafeSpeedActivity
import com.talleto.wifi.wit.aide.ui.home.WifiFragment
import com.talleto.wifi.wit.aide.ui.netspeed.NetSpeedActivity
import com.talleto.wifi.wit.aide.ui.splash.SplashActivity
import com.talleto.wifi.wit.aide.ui.tool.PhoneCoolingActivity
import com.talleto.wifi.wit.aide.util.ActivityUtil
import com.talleto.wifi.wit.aide.util.AppRomutils
import com.talleto.wifi.wit.aide.util.ChannelUtil
import com.talleto.wifi.wit.aide.api.RetrofitClient
import com.talleto.wifi.wit.aide.util.MmkvUtil

import java.util.HashMap
import java.util.LinkedHashMap

import org.json.JSONException
import org.json.JSONObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar

import androidx.appcompat.app.AlertDialog

class MainActivity : BaseActivity() {
    /**
     * Route key taken from the "intent" extra, or from the "url" field of a push payload by
     * handleOpenClick; dealPushResponse maps it to a target activity.
     */
    private var action: String? = null
    /**
     * Used both as the receiver's filter action in createWidget and as the action of the
     * pin-success broadcast built in widget(), so the two must stay equal for the receiver to
     * fire.
     */
    private val ACTION_CREATE_APPWIDGET = "CreateAppWidget"
    private var appWidgetManager: AppWidgetManager? = null
    private var createAppWidgetReceiver: AppWidgetBroadcastReceiver? = null
    private var dialog: FloatDialog? = null
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * finishes the activity.
     */
    private var firstTime: Long = 0
    private var manufacturer: String? = null
    /**
     * Set only to true in onStart, so once floating-window permission is seen it stays true for
     * this instance and the FloatDialog path is skipped from then on.
     */
    private var isHaveXfc = false
    private var isAError = false
    private var isShowA = false
    /**
     * Set by onBackPressed when the activity finishes after being loaded for more than an hour.
     */
    var isReload = false
    private var newsFragment: Fragment? = null
    private var homeFragment: WifiFragment? = null
    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"
    private var haotudata: String? = null
    private var homeDialog: HomeDialog2? = null
    var builder: AlertDialog.Builder? = null
        set(value) {}
    var isbz = false
    val handler = Handler()
    /**
     * Start time recorded in initView; onBackPressed compares it against a one-hour limit and
     * resets it when that limit triggers.
     */
    var loadTime: Long = 0
    /**
     * Target activity chosen by dealPushResponse; null for "home", for unknown routes and for a
     * missing route.
     */
    private var lastIntent: Intent? = null
    /**
     * Carried across recreation through the "last_position" bundle key.
     */
    private var lastPosition = 0

    /**
     * Reset to false at the start of every dealPushResponse call and set to true only when the
     * route maps to a feature screen.
     */
    private var isNotSplash = false

    //设置xml视图
    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    //初始化view
    override fun initView(savedInstanceState: Bundle?) {
        // Baseline for the one-hour check in onBackPressed.
        loadTime = System.currentTimeMillis()
        if (homeFragment == null) {
            homeFragment = WifiFragment()
        }
        // setDefaultFragment adds homeFragment with !!, so the field must be filled just above
        // before this call.
        setDefaultFragment()
        findViewById<View>(R.id.ll_one).setOnClickListener {
            // Tapping the tab that is already selected returns here, so the fragment is not shown
            // again and the transaction is never started.
            if (findViewById<View>(R.id.ll_one).isSelected) return@setOnClickListener
            val beginTransaction = supportFragmentManager.beginTransaction()
            hideFragment(beginTransaction)
            //一些UI更新
            updateDefault()
            //应用新的显示
            ImmersionBar.with(this).apply {
                statusBarDarkFont(false)
                init()

            }
            //判断fragment是否空
            if (homeFragment == null) {
                // A newly created fragment is added under tag "fragment0", the same tag recreate()
                // looks up and removes.
                homeFragment = WifiFragment()
                beginTransaction.add(R.id.content, homeFragment!!, "fragment0")
            } else {
                beginTransaction.show(homeFragment!!)
            }
            // color32 and the plain icon mark the selected tab; updateDefault has just reset every
            // tab to color33 and the "1" icons.
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color32))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_wifi)
            findViewById<View>(R.id.ll_one).isSelected = true
            //提交事务
            beginTransaction.commit()
        }
        // Tabs two and three only return when they are already selected; otherwise a tap does
        // nothing.
        findViewById<View>(R.id.ll_two).setOnClickListener {
            if (findViewById<View>(R.id.ll_two).isSelected) return@setOnClickListener
        }
        findViewById<View>(R.id.ll_three).setOnClickListener {
            if (findViewById<View>(R.id.ll_three).isSelected) return@setOnClickListener
        }
    }

    /**
     * Runs the popup flow on every start, but only after the "isFirst" preference is true; with
     * the default false nothing is shown.
     */
    override fun onStart() {//step2
        super.onStart()
        if (SPUtils.getInstance().getBoolean("isFirst", false)) {
            // Returns early while the FloatDialog is on screen, so a second start does not stack
            // another dialog or request a widget.
            if (dialog != null && dialog!!.isShowing) {
                return
            }
            // The manufacturer is looked up once and cached in the field for later starts.
            if (TextUtils.isEmpty(manufacturer)) {
                manufacturer = DeviceUtils.getManufacturer()
            }
            // On this one manufacturer the floating-window permission is treated as held and its
            // status is only queried; every other device must pass checkFloatPermission.
            if ("vivo".equals(manufacturer)) {
                isHaveXfc = true
                AppRomutils.getFloatPermissionStatus(this@MainActivity)
            } else if (AppRomutils.checkFloatPermission(this@MainActivity)) {
                isHaveXfc = true
            }
            // widgetTime is written by createWidget when a pin is requested, and floatTime is
            // written just before the FloatDialog is shown.
            val widgetTime =
                SPUtils.getInstance().getLong("widgetTime", 0)
            val floatTime =
                SPUtils.getInstance().getLong("floatTime", 0)
            Log.i("WidgetActivity", "widget==$widgetTime")
            // Both intervals come from KK in seconds and are multiplied by 1000 below. Example:
            // floatPopIntervalTime 3600 with the dialog shown 10 minutes ago gives 600000 <
            // 3600000, so the dialog is skipped and only the widget check runs.
            val desktopIocPopIntervalTime =
                KK.getInstance().desktopIocPopIntervalTime
            val floatPopIntervalTime =
                KK.getInstance().floatPopIntervalTime
            // While the float interval has not passed, the dialog is not shown even without
            // permission; a widget is requested only when the desktop-icon interval has also
            // passed.
            if (System.currentTimeMillis() - floatTime < floatPopIntervalTime * 1000) {
                if (System.currentTimeMillis() - widgetTime < desktopIocPopIntervalTime * 1000) {
                    return
                }
                createWidget()
                return
            }
            // With permission, the dialog is never needed, so only the widget interval is checked.
            if (isHaveXfc) {
                if (System.currentTimeMillis() - widgetTime < desktopIocPopIntervalTime * 1000) {
                    return
                }
                createWidget()
            } else {
                // The dialog is created once and reused, but the dismiss listener is set again on
                // each start so it captures this call's widgetTime and interval.
                if (dialog == null) {
                    dialog = FloatDialog(this@MainActivity)
                }
                if (dialog != null) {
                    dialog?.setMyOnDismissListener(object : FloatDialog.MyOnDismissListener {
                        override fun onDismiss() {
                            if (System.currentTimeMillis() - widgetTime < desktopIocPopIntervalTime * 1000) {
                                return
                            }
                            createWidget()
                        }
                    })
                }
                // floatTime is saved before showing, so the next start inside the interval skips
                // the dialog whether or not it was dismissed.
                SPUtils.getInstance().put(
                    "floatTime",
                    System.currentTimeMillis()
                )
                dialog?.show()
            }
        }
    }

    /**
     * Stores a HomeDialog2 reference that is handed back unchanged by getHomeDialog.
     */
    fun setHomeDialog(homeDialog: HomeDialog2?) {
        this.homeDialog = homeDialog
    }

    fun getHomeDialog(): HomeDialog2? {
        return homeDialog
    }

    /**
     * 重置底部导航为未选中状态
     */
    private fun updateDefault() {
        // Clears selection, text color and icon for all three tabs; each caller then marks the one
        // tab it shows.
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color33))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color33))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color33))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_wifi1)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.icon_zjdz1)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_my1)

    }

    //初始化数据源
    override fun initData() {}
    /**
     * Called once from initView to add homeFragment to R.id.content under tag "fragment0" and mark
     * the first tab selected; it needs homeFragment to be non-null.
     */
    private fun setDefaultFragment() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            init()
        }
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(R.id.content, homeFragment!!, "fragment0")
        beginTransaction.commit()

        //设置默认选中项
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color32))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_wifi)
        findViewById<View>(R.id.ll_one).setSelected(true)
    }

    /**
     * Two-press exit with a 2000 ms window. Example: a press at t shows the toast, and a press at
     * t+1500 finishes, while a press at t+2500 shows the toast again. If the toast press comes
     * more than 3600000 ms (one hour) after loadTime, the activity finishes at once with isReload
     * set to true.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            ToastUtils.showShort("再按一次退出程序")
            firstTime = secondTime
            if (secondTime - loadTime > 60 * 60 * 1000) {
                isReload = true
                finish()
                loadTime = System.currentTimeMillis()
            } else {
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
     * These jobs run in CoroutineScope(Dispatchers.IO), which is not tied to the activity's
     * lifecycle, so these fields are the only handles onDestroy has for cancelling them.
     */
    private var launch1: Job? = null
    private var launch2: Job? = null
    private var launch3: Job? = null
    private var launch4: Job? = null
    private var launch5: Job? = null
    override fun onDestroy() { //step5
        super.onDestroy()

        // createWidget registers its receiver once; it is unregistered here.
        createAppWidgetReceiver?.let {
            unregisterReceiver(it)
        }
        launch1?.cancel()
        launch2?.cancel()
        launch3?.cancel()
        launch4?.cancel()
        launch5?.cancel()
    }

    override fun onResume() {//step3
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) { //step1
        super.onCreate(savedInstanceState)
        // handleOpenClick must run first, because it copies the "url" or "haotudata" value from a
        // JSON payload into the intent extras that dealPushResponse reads.
        handleOpenClick(intent)
        dealPushResponse(intent)
        // Server config: pop intervals, then (unless index is 1) scene config, channel status
        // and token.
        getWallpaperPopIntervalTime()
        // The "index" extra is set by start(); a value of 1 skips the scene-config, channel-status
        // and token requests.
        isNofromSplash(intent.getIntExtra("index", 0))
        SPUtils.getInstance().getLong("wallTime", 0)
        if ("0" == KK.getInstance().code && ObjectUtils.isNotEmpty(intent.getStringExtra("tag"))) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                System.currentTimeMillis()
                KK.getInstance().wallpaperPopIntervalTime
            }
        }
    }

    /**
     * A running instance hides tabs two and three. If either tab was selected, it switches back to
     * the home tab the same way the first tab's click does, then handles the new intent's payload
     * and route.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        findViewById<LinearLayout>(R.id.ll_three).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_two).setVisibility(View.GONE)
        if (findViewById<View>(R.id.ll_three).isSelected() || findViewById<View>(R.id.ll_two)
                .isSelected()
        ) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            hideFragment(beginTransaction)
            //一些UI更新
            updateDefault()
            //应用新的显示
            ImmersionBar.with(this).apply {
                statusBarDarkFont(false)
                init()

            }
            //判断fragment是否空
            if (homeFragment == null) {
                homeFragment = WifiFragment()
                beginTransaction.add(R.id.content, homeFragment!!, "fragment0")
            } else {
                beginTransaction.show(homeFragment!!)
            }
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color32))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_wifi)
            findViewById<View>(R.id.ll_one).isSelected = true
            //提交事务
            beginTransaction.commit()
        }
        handleOpenClick(intent)
        dealPushResponse(intent)
    }

    /**
     * A SplashActivity found through ActivityUtil is finished first, even when the intent is null
     * or carries no route.
     */
    private fun dealPushResponse(intent: Intent?) { //处理推送回来的Intent
        isNotSplash = false

        val splash = ActivityUtil.getInstance().getActivity(SplashActivity::class.java)
        if (splash != null && splash.isFinishing == false) {
            splash.finish()
        }

        if (intent == null) {
            return
        }
        // 点击![通知栏|自定义消息]跳转到该Activity时，会传递相应的参数，所以仅在app不退出，仍有通知栏的消息在的情况下，默认的intent将不会删除
        // 额外增加其他判断条件，在含有参数的情况下，也会删除intent，防止重复处理
        action = intent.getStringExtra("intent")
        haotudata = intent.getStringExtra("haotudata")
        if (ObjectUtils.isNotEmpty(action)) {
            if (null != action) {
                // "accelerate" and "netSpeed" both open PhoneSpeedActivity; "home" and any
                // unlisted value clear lastIntent, so nothing is started.
                when (action) {
                    "home" -> {
                        lastIntent = null
                    }
                    "clear" -> {
                        isNotSplash = true
                        lastIntent = Intent(this, DeepClearActivity::class.java)
                    }
                    "powerSaving" -> {
                        isNotSplash = true
                        lastIntent = Intent(this, BatteryOptActivity::class.java)
                    }
                    "accelerate" -> {
                        isNotSplash = true
                        lastIntent = Intent(
                            this, PhoneSpeedActivity::class.java
                        )
                    }
                    "anquanTest" -> {
                        isNotSplash = true
                        lastIntent = Intent(this, SafeSpeedActivity::class.java)
                    }
                    "netTest" -> {
                        isNotSplash = true
                        lastIntent = Intent(this, NetSpeedActivity::class.java)
                    }
                    "netSpeed" -> {
                        isNotSplash = true
                        lastIntent = Intent(
                            this, PhoneSpeedActivity::class.java
                        )
                    }
                    "cool" -> {
                        isNotSplash = true
                        lastIntent = Intent(this, PhoneCoolingActivity::class.java)
                    }
                    else -> lastIntent = null
                }
            }
            lastIntent?.let {
                startActivity(it)
            }
            // Removes the route from getIntent(), the activity's stored intent, so it is not
            // handled again. onNewIntent passes its intent in as a parameter without calling
            // setIntent, so in that case the extra is removed from the stored intent, not from
            // that parameter.
            getIntent().removeExtra("intent")
        }

        if (ObjectUtils.isNotEmpty(haotudata)) {

        }
        // A non-zero "index" extra, as passed by start(), is handed to showIndexDialog.
        val index = intent.getIntExtra("index", 0)
        if (index != 0) {
            showIndexDialog(index)
        }
    }

    private fun showIndexDialog(index: Int) {

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves lastPosition under "last_position"; onRestoreInstanceState reads it back with the
        // same key.
        outState.putInt("last_position", lastPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }


    /**
     * Before the framework recreates the activity, removes fragments tagged "fragment0" to
     * "fragment2" when KK reports isShowA2, or "fragment0" and "fragment1" otherwise. This keeps
     * the fresh WifiFragment that initView adds from sitting on top of a restored copy.
     * commitAllowingStateLoss lets the removal go through even after state has been saved.
     */
    override fun recreate() {
        val supportFm = supportFragmentManager
        val beginTransaction = supportFm.beginTransaction()

        if (KK.getInstance().isShowA2) {
            for (i in 0..2) {
                supportFm.findFragmentByTag("fragment" + i)?.let {
                    beginTransaction.remove(it)
                }
            }
        } else {
            for (i in 0..1) {
                supportFm.findFragmentByTag("fragment" + i)?.let {
                    beginTransaction.remove(it)
                }
            }
        }

        beginTransaction.commitAllowingStateLoss()
        super.recreate()
    }

    /**
     * Once the receiver has stored "isCreateWidget" as true, no more pin requests are made.
     */
    fun createWidget() {
        if (SPUtils.getInstance().getBoolean("isCreateWidget", false)) {
            return
        }
        // widgetTime is stored when the request is made, not when the pin succeeds, so onStart's
        // desktop-icon interval counts from the last attempt.
        SPUtils.getInstance().put(
            "widgetTime",
            System.currentTimeMillis()
        )
        val filter = IntentFilter()
        filter.addAction(ACTION_CREATE_APPWIDGET)
        // The receiver is registered at most once per instance; onDestroy unregisters it.
        if (createAppWidgetReceiver == null) {
            createAppWidgetReceiver = AppWidgetBroadcastReceiver()
            registerReceiver(createAppWidgetReceiver, filter)
        }
        // requestPinAppWidget exists only from API 26 (O); below that only the timestamp and
        // receiver are set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            widget()
        }
    }

    /**
     * Inner class so it can read ACTION_CREATE_APPWIDGET. It receives the broadcast from
     * widget()'s PendingIntent, which the launcher sends after the user accepts the pin, and
     * records that as "isCreateWidget".
     */
    inner class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, ACTION_CREATE_APPWIDGET)) { //说明创建成功
                SPUtils.getInstance().put("isCreateWidget", true)
            }
        }
    }

    /**
     * Asks the launcher to pin the WidgetActivity provider, but only if the launcher reports pin
     * support. The success callback is a broadcast PendingIntent with request code 0 and
     * FLAG_UPDATE_CURRENT, so repeated calls reuse the same pending intent and update its extras.
     */
    private fun widget() {
        Log.i("WidgetActivity", "widget=")
        appWidgetManager = AppWidgetManager.getInstance(applicationContext)
        val myProvider = ComponentName(applicationContext, WidgetActivity::class.java)
        if (appWidgetManager!!.isRequestPinAppWidgetSupported) {
            val pinnedShortcutCallbackIntent = Intent()
            pinnedShortcutCallbackIntent.action = ACTION_CREATE_APPWIDGET
            val successCallback = PendingIntent.getBroadcast(
                this,  /* request code */0, pinnedShortcutCallbackIntent,  /* flags */
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            appWidgetManager!!.requestPinAppWidget(myProvider,  /* extras */null, successCallback)
        }
    }

    /**
     * Hides each fragment that exists in the caller's transaction; the caller then shows one
     * fragment and commits.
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
     * Reads a push payload from the intent's data string if there is one, otherwise from the
     * "JMessageExtra" string extra. A null or empty payload returns without changing anything.
     */
    private fun handleOpenClick(intent: Intent) {
        var data: String? = null
        //获取 intent data 中附带的推送信息
        if (intent.data != null) {
            data = intent.dataString
        } else {
            //获取 extras 中附带的推送信息
            if (intent.extras != null) {
                data = intent.extras!!.getString("JMessageExtra")
            }
        }
        if (data == null || data.isEmpty()) {
            return
        }
        try {
            val jsonObject = JSONObject(data)


            jsonObject.optString(KEY_MSGID) //获取消息ID

            //获取平台类型
            val whichPushSDK = jsonObject.optInt(KEY_WHICH_PUSH_SDK).toByte()

            jsonObject.optString(KEY_TITLE) //获取通知标题

            jsonObject.optString(KEY_CONTENT) //获取通知内容

            // n_extras is itself a JSON string, parsed a second time. "haotudata" takes priority
            // over "url". Example: n_extras {"url":"clear"} sets action to "clear" and the
            // "intent" extra, and dealPushResponse then opens DeepClearActivity.
            val tempExtras = jsonObject.optString(KEY_EXTRAS) //获取自定义字段
            val extrasJson = if (tempExtras.isEmpty()) null else JSONObject(tempExtras)
            if (extrasJson != null) {
                if (extrasJson.has("haotudata")) {
                    haotudata = extrasJson.getString("haotudata")
                    intent.putExtra("haotudata", haotudata)
                } else if (extrasJson.has("url")) { //获取自定义参数url中的值
                    var url: String? = extrasJson.getString("url")
                    // An empty url is stored as null, so getStringExtra later returns null and no
                    // route is taken.
                    if (TextUtils.isEmpty(url)) {
                        url = null
                    }
                    action = url
                    intent.putExtra("intent", url)
                }
            }
        } catch (e: JSONException) {
            // Either JSON parse failing throws before any extra is written, so only action is
            // reset.
            action = null
        }
    }


    /**
     * Posts an UpdateRequest for config key "common_biz_const" with the current channel. The
     * response's configValue is a JSON string whose optional keys overwrite intervals in KK and
     * MmkvUtil.
     */
    private fun getWallpaperPopIntervalTime() {
        val bean = UpdateRequest().let {
            it.setAppSource("cnwf")
            it.setChannelName(ChannelUtil.getChannel(this))
            it.setConfigKey("common_biz_const")
            it
        }

        // The request runs in the background, so the onStart that follows onCreate can read KK's
        // earlier interval values before the response arrives.
        launch1 = CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = RetrofitClient(2).service.getUpdate(bean)
                if (!(result.code == 200 && result.data != null)) {
                    return@launch
                }
                // A missing or empty configValue leaves every stored value unchanged.
                if (result.data?.configValue == null || result.data?.configValue?.isEmpty() == true) {
                    return@launch
                }
                val configValue = result.data?.configValue
                try {
                    val data = JSONObject(configValue)
                    // Each key is applied only if present, and optLong gives 0 for a value that is
                    // not a number. Example: {"floatPopIntervalTime":86400} becomes 86400000 ms,
                    // one day, in onStart. Several of these keys are also set by
                    // updateASceneConfig, so whichever response lands last wins.
                    if (data.has("wallpaperPopIntervalTime")) { //壁纸弹窗间隔
                        val wallpaperPopIntervalTime = data.optLong("wallpaperPopIntervalTime")
                        KK.getInstance().setWallpaperPopIntervalTime(wallpaperPopIntervalTime)
                    }
                    if (data.has("rechargePopIntervalTime")) { //充值弹窗
                        val rechargePopIntervalTime = data.optLong("rechargePopIntervalTime")
                        MmkvUtil.setTime(rechargePopIntervalTime)
                    }
                    if (data.has("desktopIocPopIntervalTime")) {
                        val desktopIocPopIntervalTime = data.optLong("desktopIocPopIntervalTime")
                        KK.getInstance().setDesktopIocPopIntervalTime(desktopIocPopIntervalTime)
                    }
                    if (data.has("floatPopIntervalTime")) {
                        val floatPopIntervalTime = data.optLong("floatPopIntervalTime")
                        KK.getInstance().setFloatPopIntervalTime(floatPopIntervalTime)
                    }
                    if (data.has("adTimeout")) {
                        val adTimeout = data.optLong("adTimeout")
                        KK.getInstance().setATimeOut(adTimeout)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (eClose: Exception) {
                // 忽略请求异常
            }

        }
    }

    /**
     * Returns for index 1. Otherwise it fires three independent background requests: scene config,
     * channel status, and a token request that chains the register-popup interval.
     */
    private fun isNofromSplash(index: Int?) {
        if (index == null || index == 1) {
            return
        }

        getConfigInfo4ASceneConfig()

        val channel = ChannelUtil.getChannel(this)
        println("渠道号:$channel")
        // Request headers carry the app source, an empty channelSub and the app's version name.
        val headers: MutableMap<String, Any> = HashMap()
        headers["appSource"] = "cnwf"
        headers["channelSub"] = ""
        headers["versionname"] = AppUtils.getAppVersionName()
        launch2 = CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = RetrofitClient(2).service.getStatuChannel(headers)
                if (!(result.code == 200 && result.data != null)) {
                    return@launch
                }
                // Only 0 or 1 changes showA; any other value, including null, leaves it as it was.
                when (result.data?.channelSwitchStatus) {
                    0 -> {
                        KK.getInstance().setShowA(false)
                    }
                    1 -> {
                        KK.getInstance().setShowA(true)
                    }
                }
                //是否开通显A2
                when (result.data?.callbackStatus) {
                    -1 -> {
                        KK.getInstance().setShowA2(false)
                        SPUtils.getInstance().put("vip_clear", false)
                    }
                    1 -> {
                        KK.getInstance().setShowA2(true)
                        SPUtils.getInstance().put("vip_clear", true)
                        KK.getInstance().setShowA(false)
                    }
                    else -> {
                        KK.getInstance().setShowA2(true)
                        SPUtils.getInstance().put("vip_clear", false)
                    }
                }
                // The A config is requested only when A2 ended up enabled.
                if (KK.getInstance().isShowA2) {
                    val request = GetATypeRequest()
                    request.setAppSource("cnwf")
                    getAConfig(request)
                }
                MmkvUtil.set("lock", result.data?.channelName)
                // A null allDesktopAdSwitch throws here after "lock" has already been saved; the
                // catch below swallows that error.
                KK.getInstance().setAllSwitch(result.data?.allDesktopAdSwitch!!)
            } catch (eClose: Exception) {

            }
        }

        val header: MutableMap<String, Any> = LinkedHashMap()
        // Sends the stored token, which may be empty, as a header, with the lowercased unique
        // device id in the body. On success the new token is saved before getRegistPopIntervalTime
        // runs, so that call reads the fresh token.
        header["token"] = SPUtils.getInstance().getString("token")
        val request = UseDayRequest()
        request.setAppSource("cnwf")
        request.setWxUnionid(DeviceUtils.getUniqueDeviceId().toLowerCase())
        launch3 = CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = RetrofitClient(2).service.getToken(header, request)
                if (result.code == 200 && result.data != null) {
                    SPUtils.getInstance().put("token", result.data?.token)
                    getRegistPopIntervalTime()
                }
            } catch (eClose: Exception) {

            }
        }
    }

    fun getRegistPopIntervalTime() {
        val map: MutableMap<String, Any> = LinkedHashMap()
        // Makes no request without a stored token. The map is sent as request data with the token
        // and a form Content-Type, and a null interval in the reply is stored as 0.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
            return
        }
        map["token"] = SPUtils.getInstance().getString("token")
        map["Content-Type"] = "application/x-www-form-urlencoded"
        launch5 = CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = RetrofitClient(2).service.getRegistPopIntervalTime(map)
                if (result.code == 200 && result.data != null) {
                    KK.getInstance().setRegistPopIntervalTime(result.data?.registPopIntervalTime ?: 0)
                }
            } catch (eClose: Exception) {

            }
        }
    }

    fun getAConfig(aType: GetATypeRequest) {
        // Each call replaces launch4, so onDestroy can cancel only the most recent request.
        launch4 = CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = RetrofitClient(2).service.getAConfig(aType)
                if (result.code == 200) {
                    result.data
                }
            } catch (eClose: Exception) {

            }
        }
    }

    private fun getConfigInfo4ASceneConfig() {
        // The token header is added only when one is stored; otherwise the request is sent with no
        // headers.
        val headerMap: MutableMap<String, Any> = LinkedHashMap()
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
            headerMap["token"] = SPUtils.getInstance().getString("token")
        }

        launch1 = CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = RetrofitClient(2).service.getConfigInfo4ASceneConfig(headerMap)
                if (!(result.code == 200 && result.data != null)) {
                    return@launch
                }
                // A null or empty list leaves every switch and interval as it was.
                if (!(result.data?.adSceneConfigVOList == null || result.data?.adSceneConfigVOList?.isEmpty() == true)) {
                    updateASceneConfig(result.data?.adSceneConfigVOList!!)
                }
            } catch (eClose: Exception) {

            }
        }
    }

    //按场景 tab 更新各开关与间隔时间
    fun updateASceneConfig(aSceneConfigVOList: List<ASceneConfigVO>) {
        // The onoff fields are per-manufacturer strings decoded by getSwitch, and a result of -1
        // keeps the previous value. For "charge" and "install", valueStr must have exactly two "_"
        // parts and only the first is used, so "30_5" gives 30; "brightScreen" needs three parts.
        // Other tabs parse the whole valueStr as a Long. A value that is not a number throws out
        // of the loop into the caller's catch, so later entries are skipped. Unlisted tabs are
        // ignored.
        var split: MutableList<String>

        for (aSceneConfigVO in aSceneConfigVOList) {
            when (aSceneConfigVO.tab) {
                "home" -> {
                    if (!TextUtils.isEmpty(aSceneConfigVO.onoff)) {
                        val switch = getSwitch(aSceneConfigVO.onoff!!)
                        if (switch != -1) {
                            KK.getInstance().setHomeA(switch)
                        }
                    }
                }
                "charge" -> {
                    if (!TextUtils.isEmpty(aSceneConfigVO.onoff)) {
                        val switchC = getSwitch(aSceneConfigVO.onoff!!)
                        if (switchC != -1) {
                            KK.getInstance().setChargingASwitch(switchC)
                        }
                    }
                    if (!TextUtils.isEmpty(aSceneConfigVO.valueStr)) {
                        split = aSceneConfigVO.valueStr!!.split("_").toMutableList()
                        if (split.size == 2) {
                            KK.getInstance().setChargingAIntervalTime(split[0].toLong())
                        }
                    }
                }
                "install" -> {
                    if (!TextUtils.isEmpty(aSceneConfigVO.onoff)) {
                        val switchI = getSwitch(aSceneConfigVO.onoff!!)
                        if (switchI != -1) {
                            KK.getInstance().setInstallUninstallSwitch(switchI)
                        }
                    }
                    if (!TextUtils.isEmpty(aSceneConfigVO.valueStr)) {
                        split = aSceneConfigVO.valueStr!!.split("_").toMutableList()
                        if (split.size == 2) {
                            KK.getInstance().setInstallAppPopIntervalTime(split[0].toLong())
                        }
                    }
                }
                "wifi" -> {
                    if (!TextUtils.isEmpty(aSceneConfigVO.onoff)) {
                        val switch = getSwitch(aSceneConfigVO.onoff!!)
                        if (switch != -1) {
                            KK.getInstance().setWifiSwitch(switch)
                        }
                    }
                }
                "iconHide" -> {
                    if (!TextUtils.isEmpty(aSceneConfigVO.onoff)) {
                        val switch = getSwitch(aSceneConfigVO.onoff!!)
                        if (switch != -1) {
                            KK.getInstance().setIconShow(switch)
                        }
                    }
                }
                "wallpaperPop" -> {
                    if (!TextUtils.isEmpty(aSceneConfigVO.onoff)) {
                        val switchW = getSwitch(aSceneConfigVO.onoff!!)
                        if (switchW != -1) {
                            KK.getInstance().setWallpaperPopSwitch(switchW)
                        }
                    }
                    if (!TextUtils.isEmpty(aSceneConfigVO.valueStr)) {
                        KK.getInstance()
                            .setWallpaperPopIntervalTime(aSceneConfigVO.valueStr!!.toLong())
                    }
                }
                "desktopIcon" -> {
                    if (!TextUtils.isEmpty(aSceneConfigVO.valueStr)) {
                        KK.getInstance()
                            .setDesktopIocPopIntervalTime(aSceneConfigVO.valueStr!!.toLong())
                    }
                }
                "floatWindow" -> {
                    if (!TextUtils.isEmpty(aSceneConfigVO.valueStr)) {
                        KK.getInstance().setFloatPopIntervalTime(aSceneConfigVO.valueStr!!.toLong())
                    }
                }
                "lockScreen" -> {
                    if (!TextUtils.isEmpty(aSceneConfigVO.onoff)) {
                        val switchW = getSwitch(aSceneConfigVO.onoff!!)
                        if (switchW != -1) {
                            KK.getInstance().setLockSwitch(switchW)
                        }
                    }
                }
                "adTimeout" -> {
                    if (!TextUtils.isEmpty(aSceneConfigVO.valueStr)) {
                        KK.getInstance().setATimeOut(aSceneConfigVO.valueStr!!.toLong())
                    }
                }
                "brightScreen" -> {
                    if (!TextUtils.isEmpty(aSceneConfigVO.onoff)) {
                        val switchW = getSwitch(aSceneConfigVO.onoff!!)
                        if (switchW != -1) {
                            KK.getInstance().setBrightScreenSwitch(switchW)
                        }
                    }
                    if (!TextUtils.isEmpty(aSceneConfigVO.valueStr)) {
                        val list = aSceneConfigVO.valueStr!!.split("_").toMutableList()
                        if (list.size == 3) {
                            KK.getInstance().setBrightScreenIntervalTime(list[0].toLong())
                        }
                    }
                }
            }
        }
    }

    /**
     * 各个厂商开关，格式如 HUAWEI,0|OPPO,1|OTHER,0
     *
     * @param value 值
     * @return 当前厂商对应的开关值，未匹配时返回 -1
     */
    private fun getSwitch(value: String): Int {
        // The manufacturer is upper-cased and compared with upper-cased entry names. The four
        // listed manufacturers look up only their own entry, while every other device looks up
        // only "OTHER", so a listed manufacturer with no entry gets -1 and never falls back to
        // "OTHER".
        val manufacturer: String = DeviceUtils.getManufacturer().toUpperCase()
        var switch = -1
        value.apply {
            if (manufacturer == "HUAWEI" || manufacturer == "OPPO" || manufacturer == "XIAOMI" || manufacturer == "VIVO") {
                val split = value.split("|").toMutableList()
                // Entries without a comma are skipped and the first matching entry wins. Example:
                // on an unlisted device, "X,0|OTHER,1" returns 1. A value after the comma that is
                // not a number throws NumberFormatException.
                for (s in split) {
                    val split1 = s.split(",").toMutableList()
                    if (split1.size > 1) {
                        if (manufacturer == split1[0].toUpperCase()) {
                            // apply is inline, so this return leaves getSwitch itself, not just
                            // the lambda.
                            return split1[1].toInt()
                        }
                    }
                }
            } else {
                val split = value.split("|").toMutableList()
                for (s in split) {
                    val split1 = s.split(",").toMutableList()
                    if (split1.size > 1) {
                        if ("OTHER" == split1[0].toUpperCase()) {
                            return split1[1].toInt()
                        }
                    }
                }
            }
        }
        return switch
    }

    companion object {
        /**
         * Starts MainActivity with the "index" extra, which isNofromSplash and dealPushResponse
         * read, and keeps the activity out of the recents list. A null context skips the
         * startActivity call.
         */
        @SuppressLint("WrongConstant")
        fun start(context: Context?, index: Int) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.putExtra("index", index)
            context?.startActivity(intent)
        }
    }
}
