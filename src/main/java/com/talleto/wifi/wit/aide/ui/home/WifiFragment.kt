/*
 * Runs the home screen's Wi-Fi tab. It shows the current network, a scanned network list,
 * shortcuts to tool screens, a permission warning icon and an update prompt. Scan results and
 * Wi-Fi, location and GPS events arrive through wiFiObserver, which initView registers with
 * WifiListUtils. Connection changes arrive through WifiConnectionManager's LiveData. Both paths
 * feed setConnectInfo and the header views, and two shared flags, wifiOpen and wifiLoca, decide
 * which panels may show. initView must create the adapter before it registers the observer. The
 * observer is removed in onDestroy and the EventBus subscription in onDestroyView.
 */
package com.talleto.wifi.wit.aide.ui.home

import android.app.AlertDialog
import android.app.AppOpsManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.adapter.WifiAdapter
import com.talleto.wifi.wit.aide.bean.MessageWrap
import com.talleto.wifi.wit.aide.bean.UpdateRequest
import com.talleto.wifi.wit.aide.dialog.NewVersionDialog
import com.talleto.wifi.wit.aide.ui.base.BaseFragment
import com.talleto.wifi.wit.aide.ui.mine.MineActivity
import com.talleto.wifi.wit.aide.ui.mine.ProtectActivity
import com.talleto.wifi.wit.aide.ui.netspeed.NetSpeedActivity
import com.talleto.wifi.wit.aide.ui.tool.PhoneCoolingActivity
import com.talleto.wifi.wit.aide.util.ChannelUtil
import com.talleto.wifi.wit.aide.util.LockUtil
import com.talleto.wifi.wit.aide.util.NotificationsUtils
import com.talleto.wifi.wit.aide.util.RxUtils
import com.talleto.wifi.wit.aide.util.StatusBarUtil
import com.talleto.wifi.wit.aide.wificore.WifiListUtils
import com.talleto.wifi.wit.aide.wificore.info.WifiInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.google.gson.Gson
import com.talleto.wifi.wit.aide.api.RetrofitClient
import com.talleto.wifi.wit.aide.bean.UpdateBean
import com.talleto.wifi.wit.aide.bean.UpdateInfoBean
import com.talleto.wifi.wit.aide.util.AppSizeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.blankj.utilcode.util.SPUtils
import com.lib.wifi.core.state.monitor.GpsGuideDialog
import com.lib.wifi.core.state.monitor.WiFiObserver
import com.lib.wifi.core.state.monitor.WifiConnectionManager
import app.wifi.state.WifiState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.internals.AnkoInternals

/**
 * The layout comes from setLayoutResId. BaseFragment then calls initView once the view exists, so
 * initView can use requireView throughout.
 */
class WifiFragment : BaseFragment() {

    /**
     * Created in initView before the observer is registered, because onWiFiListChange dereferences
     * it with !! and would throw if a list arrived first.
     */
    var adapter: WifiAdapter? = null

    /**
     * Holds the coroutine started by updateVervion, which runs the version check on the main
     * dispatcher.
     */
    private var updateJob: Job? = null
    /**
     * Created lazily on the first GPS denial and reused afterwards, so repeated denials never
     * stack dialogs.
     */
    private var mGpsGuideDialog: GpsGuideDialog? = null

    /**
     * These three fields are filled by getWarnStatu and getNotificationPre each time the warning
     * state is recomputed.
     */
    private var manufacturer: String? = null
    private var notificationEnabled: Boolean = false
    private var channelEnabled: Boolean = false

    var versionDialog: NewVersionDialog? = null

    /**
     * Gate for setConnectInfo. It starts false, so connection info is ignored until
     * onWifiStateChange reports Wi-Fi as open.
     */
    var wifiOpen: Boolean = false
    /**
     * Request code for the protect screen, matched in onActivityResult to trigger getWarnStatu.
     */
    val PROTECT = 2

    /**
     * Set false by onLocationPermissionDeny and never set back in this class, so from then on
     * setConnectInfo keeps the list and not-open panels hidden.
     */
    var wifiLoca = true

    private val wiFiObserver: WiFiObserver = object : WiFiObserver {

        @Suppress("INVISIBLE_SETTER")
        override fun onWiFiListChange(wifiInfos: MutableList<WifiInfo>?) {
            // A null or empty list is ignored, so the previous list and header stay on screen.
            if (wifiInfos != null && wifiInfos.size != 0) {
                adapter!!.data = wifiInfos
                adapter!!.notifyDataSetChanged()
                // Callbacks can arrive while the fragment has no view, because the observer lives
                // until onDestroy. Returning here keeps requireView from throwing. The adapter
                // still gets the new data first.
                if (view?.findViewById<TextView>(R.id.tv_wifi_strength)==null){
                    return
                }
                // The header shows the first entry of the list. Its strength is printed with a
                // percent sign, so a strength of 72 appears as "72%".
                requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(wifiInfos[0].getSsid())
                requireView().findViewById<TextView>(R.id.tv_wifi_strength).setText(wifiInfos[0].getStrength().toString()+"%")
                // 根据不同的信号等级显示不同的 WIFI 信号图标
                when (wifiInfos[0].getLevel()) {
                    // The level-to-icon mapping is reversed in the resource names: level 1 loads
                    // the level_4 icon and level 4 loads level_1. Any other level leaves the
                    // previous icon in place.
                    1 -> Glide.with(requireActivity()).load(R.mipmap.wifi_signal_level_4_white).into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
                    2 -> Glide.with(requireActivity()).load(R.mipmap.wifi_signal_level_3_white).into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
                    3 -> Glide.with(requireActivity()).load(R.mipmap.wifi_signal_level_2_white).into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
                    4 -> Glide.with(requireActivity()).load(R.mipmap.wifi_signal_level_1_white).into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
                }

                // Listeners are rebound on every update, so a click always opens details for the
                // most recent first entry.
                requireView().findViewById<ImageView>(R.id.iv_wifi_now).setOnClickListener(View.OnClickListener { clickWifi(wifiInfos[0]) })
                requireView().findViewById<LinearLayout>(R.id.ll_xh).setOnClickListener(View.OnClickListener { clickWifi(wifiInfos[0]) })
            }
        }

        override fun onLocationPermissionDeny() {
            // The flag is recorded before the view check, so a later setConnectInfo still honours
            // the denial even if no view existed now.
            wifiLoca=false
            if (view?.findViewById<LinearLayout>(R.id.ll_wifi_list)==null){
                return
            }
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.GONE)
            // Without location access the list is hidden. Both header targets then open details
            // with the placeholder built by clickWifiNull instead of real scan data.
            requireView().findViewById<LinearLayout>(R.id.ll_xh).setOnClickListener(View.OnClickListener { clickWifiNull() })
            requireView().findViewById<ImageView>(R.id.iv_wifi_now).setOnClickListener(View.OnClickListener { clickWifiNull() })
        }

        override fun onGpsPermissionDeny() {
            showGpsGuideDialog()
        }

        override fun onWifiStateChange(isOpen: Boolean) {
            // Stored before the UI update, because showWifiOpen goes through setConnectInfo, which
            // returns early while wifiOpen is false.
            wifiOpen=isOpen
            if (isOpen) {
                showWifiOpen()
            } else {
                showWifiClose()
            }
        }

        fun onGpsStateChange(isGpsOpen: Boolean) {
            if (isGpsOpen && mGpsGuideDialog != null && mGpsGuideDialog!!.isShowing()) {
                mGpsGuideDialog?.dismiss()
            }
        }
    }

    /**
     * Runs when the fragment is shown or hidden through a transaction. A fresh scan is requested
     * each time it becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            getWifiList()
        }
    }

    /**
     * Sends the chosen network to WifiDetailActivity as a Parcelable under the "wifi_info" key.
     * Both header views share this path.
     */
    private fun clickWifi( wifiInfo: WifiInfo?) {
        val bundle = Bundle()
        bundle.putParcelable("wifi_info", wifiInfo)
        val intent = Intent(activity, WifiDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun clickWifiNull() {
        val bundle = Bundle()

        // Fixed values stand in for a real network when location is denied. The SSID "unknown
        // ssid" is the same string that setConnectInfo refuses to display.
        val wifiInfo = WifiInfo()
        wifiInfo.setSsid("unknown ssid")
        wifiInfo.setStrength(99)
        wifiInfo.setCapabilities("WPA/WPA2")
        wifiInfo.setConnected(true)

        bundle.putParcelable("wifi_info", wifiInfo)
        val intent = Intent(activity, WifiDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_wifi
    }

    override fun initView() {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.ll_main_top))
        adapter = WifiAdapter(requireActivity())
        // The order matters: the adapter above must exist before registration, because any list
        // callback uses it at once.
        WifiListUtils.getInstance().registerObserver(wiFiObserver)
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list).setAdapter(adapter)

        //初始化当前链接 wifi 相关信息
        setConnectInfo(WifiConnectionManager.getInstance().currentConnectionInfo)

        // Opens the protect screen for a result. Whatever the result code, returning from it
        // re-runs getWarnStatu to refresh the warning icon.
        requireView().findViewById<ImageView>(R.id.iv_main_warn).setOnClickListener(View.OnClickListener {
            var intent = Intent(activity, ProtectActivity::class.java)
            startActivityForResult(intent, PROTECT)
        })
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_setting), object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(requireActivity(), MineActivity::class.java, arrayOf())
            }
        })

        // This shortcut and the one below both open PhoneSpeedActivity from two separate views.
        requireView().findViewById<RelativeLayout>(R.id.ll_phone_speed).setOnClickListener(View.OnClickListener {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                PhoneSpeedActivity::class.java,
                arrayOf()
            )
        })
        requireView().findViewById<LinearLayout>(R.id.ll_sp).setOnClickListener(View.OnClickListener {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                PhoneSpeedActivity::class.java,
                arrayOf()
            )
        })
        requireView().findViewById<LinearLayout>(R.id.ll_net_speed).setOnClickListener(View.OnClickListener {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                NetSpeedActivity::class.java,
                arrayOf()
            )
        })
        // This shortcut and the next both open SafeSpeedActivity.
        requireView().findViewById<LinearLayout>(R.id.ll_fcw).setOnClickListener(View.OnClickListener {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                SafeSpeedActivity::class.java,
                arrayOf()
            )
        })
        requireView().findViewById<LinearLayout>(R.id.ll_rubbing_net).setOnClickListener(View.OnClickListener {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                SafeSpeedActivity::class.java,
                arrayOf()
            )
        })
        requireView().findViewById<RelativeLayout>(R.id.ll_deep_clear).setOnClickListener(View.OnClickListener {
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(context).setIcon(R.mipmap.ic_launcher).setMessage("是否清理?")
                    .setNegativeButton("取消") { dialogInterface: DialogInterface?, i: Int -> }.setTitle("提示")
            // Only the positive button starts DeepClearActivity. The negative button's empty
            // handler just lets the dialog close.
            builder.setPositiveButton("清理") { dialogInterface: DialogInterface?, i: Int ->
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    DeepClearActivity::class.java,
                    arrayOf()
                )
            }.show()
        })
        requireView().findViewById<RelativeLayout>(R.id.ll_phone_cooling).setOnClickListener(View.OnClickListener {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                PhoneCoolingActivity::class.java,
                arrayOf()
            )
        })
        requireView().findViewById<RelativeLayout>(R.id.ll_battery_opt).setOnClickListener(View.OnClickListener {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                BatteryOptActivity::class.java,
                arrayOf()
            )
        })

        //初始化wifi 列表信息
        getWifiList()

        // Observed with the fragment as lifecycle owner, so updates are delivered only while it is
        // started and stop when it is destroyed. Each value is routed through setConnectInfo with
        // its view and wifiOpen gates.
        WifiConnectionManager.getInstance().connectionInfoLiveData.observe(this) { wifiConnectionInfo ->
            setConnectInfo(wifiConnectionInfo)
        }

        // Called on every initView, so the update check runs each time the view is built.
        updateVervion()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            // The refresh indicator closes as soon as scanWifiList returns. The list itself
            // changes only when onWiFiListChange delivers results.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getWifiList()
                refreshLayout.finishRefresh()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_wifi_refresh).setOnClickListener(View.OnClickListener {

            // The rescan is started when the rotation animation ends, not at the moment of the
            // click. clearAnimation then resets the icon.
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.anim_roate_forever_rotate)
            //设置旋转速度为匀速
            animation.setInterpolator(LinearInterpolator())
            requireView().findViewById<ImageView>(R.id.iv_wifi_refresh).startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<ImageView>(R.id.iv_wifi_refresh).clearAnimation()
                    getWifiList()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        })
    }

    /**
     * Delivered on the main thread for events posted to the default EventBus while this fragment
     * is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        if (messageWrap.message == "update_net_speed") {
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only PROTECT results are handled. Other request codes fall through to the base class alone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PROTECT) {
            getWarnStatu()
        }
    }

    /**
     * The single entry point for rescans, used on show, pull-to-refresh and the refresh button.
     * Results come back through wiFiObserver, not as a return value.
     */
    fun getWifiList() {
        WifiListUtils.getInstance().scanWifiList()
    }

    override fun initData() {

    }

    /**
     * Reapplies the connection state WifiConnectionManager currently holds, now that wifiOpen is
     * true.
     */
    fun showWifiOpen() {
        setConnectInfo(WifiConnectionManager.getInstance().currentConnectionInfo)
    }

    private fun showGpsGuideDialog() {
        if (mGpsGuideDialog == null) {
            mGpsGuideDialog = GpsGuideDialog(requireActivity(), 2131689706)
        }
        // Showing only when not already visible keeps repeated GPS denials from calling show on an
        // open dialog.
        if (!mGpsGuideDialog!!.isShowing()) {
            mGpsGuideDialog?.show()
        }
    }

    fun showWifiClose() {
        // Same view guard as the observer callbacks, since this is reached from onWifiStateChange.
        if (view?.findViewById<LinearLayout>(R.id.rl_wifi_connected)==null){
            return
        }

        requireView().findViewById<LinearLayout>(R.id.rl_wifi_connected).setVisibility(View.GONE)
        requireView().findViewById<RelativeLayout>(R.id.rl_wifi_disconnect).setVisibility(View.GONE)
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.GONE)
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.VISIBLE)

        // Both "open" buttons ask the WifiManager from this fragment's context to enable Wi-Fi. If
        // the fragment has no context, nothing happens. The panels change only once
        // onWifiStateChange reports the new state.
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_wifi_open) , object : RxUtils.OnEvent {
            override fun onEventClick() {
                val wifiManager = com.blankj.utilcode.util.Utils.getApp().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiManager1 =
                    if (getContext() != null) getContext()!!.getSystemService(Context.WIFI_SERVICE) as? WifiManager else null
                wifiManager1?.setWifiEnabled(true)
            }
        })

        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_wifi_open2) , object : RxUtils.OnEvent {
                override fun onEventClick() {
                val wifiManager = com.blankj.utilcode.util.Utils.getApp().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiManager1 =
                    if (getContext() != null) getContext()!!.getSystemService(Context.WIFI_SERVICE) as? WifiManager else null
                wifiManager1?.setWifiEnabled(true)
            }
        })

    }

    /**
     * Switches between the connected and disconnected panels. It does nothing if the view is gone
     * or Wi-Fi is not reported open. For example, if connected with SSID "unknown ssid" and
     * location denied, the connected panel shows, the name keeps its last value, and the list is
     * hidden.
     */
    private fun setConnectInfo(wifiConnectionInfo: WifiState) {
        if (view?.findViewById<RelativeLayout>(R.id.rl_no_wifi)==null){
            return
        }
        if (!wifiOpen){
            return
        }

        if (wifiConnectionInfo.isConnected) {
            requireView().findViewById<RelativeLayout>(R.id.rl_no_wifi).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.rl_wifi_disconnect).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.rl_wifi_connected).setVisibility(View.VISIBLE)
            // The placeholder SSID never overwrites the name, so a name set by onWiFiListChange
            // stays visible.
            if (wifiConnectionInfo.getSsid() != "unknown ssid") {
                requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(wifiConnectionInfo.getSsid())
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_no_wifi).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.rl_wifi_connected).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.VISIBLE)
            requireView().findViewById<RelativeLayout>(R.id.rl_wifi_disconnect).setVisibility(View.VISIBLE)

        }

        // Applied last, so a location denial overrides the list visibility set by either branch
        // above.
        if (!wifiLoca) {
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.GONE)
        }
    }

    private fun toSetting() {
        com.blankj.utilcode.util.ToastUtils.showLong("App需要授予定位权限扫描附近WiFi")
    }

    /**
     * Recomputes whether the app holds the permissions its manufacturer branch needs. If any check
     * fails, it shows the warning icon and stores "pre" as false; if all pass, it hides the icon
     * and stores true. Checks are joined with ||, so they run left to right and stop at the first
     * failure.
     */
    private fun getWarnStatu() {

        com.blankj.utilcode.util.DeviceUtils.getManufacturer()

        manufacturer = android.os.Build.MANUFACTURER

        notificationEnabled = NotificationsUtils.areNotificationsEnabled(requireActivity())
        var notifaStatu = getNotificationPre()

        // Each named manufacturer gets its own set of checks. The third named branch and the
        // fallback apply the same four checks.
        if ("Xiaomi" == manufacturer) {
            if (!notifaStatu || !checkFloatPermission(requireActivity()) || !canShowLockView(requireActivity()) || !canBackgroundStart(
                    requireActivity()
                ) || !LockUtil.isNoOption(getActivity()) || !LockUtil.isStatAccessPermissionSet(getActivity())
            ) {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.VISIBLE)
                SPUtils.getInstance().put("pre", false)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.GONE)
                SPUtils.getInstance().put("pre", true)
            }
        } else if ("vivo" == manufacturer) {
            // The provider-based results are ints compared with AppOpsManager.MODE_ALLOWED, which
            // is 0. The lock-screen status is compared with 0 directly. Any non-zero value,
            // including the default of 1 when a lookup finds nothing, shows the warning.
            if (!notifaStatu || getFloatPermissionStatus(requireActivity()) != AppOpsManager.MODE_ALLOWED || getvivoBgStartActivityPermissionStatus(
                    requireActivity()
                ) != AppOpsManager.MODE_ALLOWED || getVivoLockStatus(requireActivity()) != 0 || !LockUtil
                    .isNoOption(getActivity()) || !LockUtil.isStatAccessPermissionSet(getActivity())
            ) {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.VISIBLE)
                SPUtils.getInstance().put("pre", false)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.GONE)
                SPUtils.getInstance().put("pre", true)
            }
        } else if ("OPPO" == manufacturer) {
            if (!notifaStatu || !checkFloatPermission(requireActivity()) || !LockUtil
                    .isNoOption(getActivity()) || !LockUtil.isStatAccessPermissionSet(getActivity())
            ) {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.VISIBLE)
                SPUtils.getInstance().put("pre", false)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.GONE)
                SPUtils.getInstance().put("pre", true)
            }
        } else {
            if (!notifaStatu || !checkFloatPermission(requireActivity()) || !LockUtil
                    .isNoOption(getActivity()) || !LockUtil.isStatAccessPermissionSet(getActivity())
            ) {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.VISIBLE)
                SPUtils.getInstance().put("pre", false)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.GONE)
                SPUtils.getInstance().put("pre", true)
            }
        }
    }

    /**
     * Before Android O this is just the app-wide setting. From O on, the "Notifa" channel must
     * also be enabled: app notifications on but that channel off gives false.
     */
    fun getNotificationPre(): Boolean {
        var notifaStatu = notificationEnabled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelEnabled = NotificationsUtils.checkNotificationsChannelEnabled(requireActivity(), "Notifa")
            notifaStatu = notificationEnabled && channelEnabled
        }
        return notifaStatu
    }

    /**
     * ### 判断 Android 悬浮窗口权限
     */
    fun checkFloatPermission(context: Context): Boolean {
        // Answers for the fragment's activity, not for the context argument.
        return Settings.canDrawOverlays(requireActivity())
    }

    /**
     * Looks up this package's row in a provider. If there is a cursor with a row, that row's value
     * is returned. If the cursor is null or empty, it falls back to getFloatPermissionStatus2,
     * which returns 1 when it too finds nothing.
     */
    fun getFloatPermissionStatus(context: Context?): Int {
        // A null context throws IllegalArgumentException here before any query runs.
        requireNotNull(context) { "context is null" }
        var pkgname = context.packageName
        val uri =
            Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp")
        val selection = "pkgname = ?"
        val selectionArgs = arrayOf(pkgname)
        val cursor = context.contentResolver
            .query(uri, null, selection, selectionArgs, null)
        if (cursor != null) {
            val colums = cursor.columnNames
            if (cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndex("currentlmode"))
                cursor.close()
                return status
            }
            cursor.close()
        }
        return getFloatPermissionStatus2(context)
    }

    private fun getFloatPermissionStatus2(context: Context): Int {
        var pkgname = context.packageName
        val uri =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps")
        val selection = "pkgname = ?"
        val selectionArgs = arrayOf(pkgname)
        val cursor = context.contentResolver.query(
            uri,
            null,
            selection,
            selectionArgs,
            null
        )
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndex("currentmode"))
                // status:
                // 1: 禁止
                // 0: 允许
                cursor.close()
                return status
            }
            cursor.close()
        }
        // No cursor or no matching row counts as 1, which callers treat as not allowed.
        return 1
    }

    /**
     * 是否允许后台启动
     */
    private fun canBackgroundStart(context: Context): Boolean {
        // checkOpNoThrow is looked up by reflection and called with a raw int op, 10021 here. Any
        // failure in lookup, invocation or the cast to Int is caught and reported as not allowed.
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val method = ops.javaClass.getMethod(
                "checkOpNoThrow",
                Integer.TYPE,
                Integer.TYPE,
                String::class.java
            )
            val mode =
                method.invoke(ops, 10021, Process.myUid(), context.packageName) as Int
            return mode == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 是否允许锁屏显示
     */
    fun canShowLockView(context: Context): Boolean {
        // Same reflective checkOpNoThrow call as canBackgroundStart, with op 10020. Only
        // MODE_ALLOWED counts as allowed, and any exception gives false.
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val method = ops.javaClass.getMethod(
                "checkOpNoThrow",
                Integer.TYPE,
                Integer.TYPE,
                String::class.java
            )
            val mode =
                method.invoke(ops, 10020, Process.myUid(), context.packageName) as Int
            return mode == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * Starts from 1. A cursor without a matching row returns that 1, as do a null cursor and any
     * thrown error, so only a stored 0 passes the caller's MODE_ALLOWED test.
     */
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int {
        var pkgname = context.packageName
        val uri =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity")
        val selection = "pkgname = ?"
        var currentmode = 1
        val selectionArgs = arrayOf(pkgname)
        try {
            val cursor =
                context.contentResolver.query(uri, null, selection, selectionArgs, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    currentmode = cursor.getInt(cursor.getColumnIndex("currentstate"))
                }
                cursor.close()
                return currentmode
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return 1
    }


    /**
     * Same lookup pattern as the background-start query, on a different provider path. Callers
     * require exactly 0, and every failure path yields 1.
     */
    fun getVivoLockStatus(context: Context): Int {
        val pkgname = context.packageName
        val uri =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action")
        val selection = "pkgname = ?"
        var currentmode = 1
        val selectionArgs = arrayOf(pkgname)
        try {
            val cursor =
                context.contentResolver.query(uri, null, selection, selectionArgs, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    currentmode = cursor.getInt(cursor.getColumnIndex("currentstate"))
                }
                cursor.close()
                return currentmode
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return 1
    }

    /**
     * Builds the update request, then calls the service on the main-dispatcher coroutine stored in
     * updateJob. A dialog appears only if all of these hold: code 200, a non-empty config value,
     * status 1, a parsed versionId, and AppSizeUtils.isUpdata reporting it newer than the
     * installed version name. Any exception, including a JSON parse failure, ends the check
     * without a message.
     */
    fun updateVervion(){

        val bean:UpdateRequest= UpdateRequest()
        bean.setAppSource("cnwf")
        bean.setChannelName(ChannelUtil.getChannel(requireActivity()))
        bean.setConfigKey("version_message_info")

        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = RetrofitClient(2).getService()
                val update = service.getUpdate(bean)

                //返回数据
                if (update.code == 200 && update.data!=null && !update.data!!.getConfigValue().isNullOrEmpty()){
                    val updateBean:UpdateBean= update.data!!
                    // The config value is a JSON string nested inside the response, so it is
                    // parsed a second time into UpdateInfoBean.
                    var data = Gson().fromJson(updateBean.getConfigValue(), UpdateInfoBean::class.java)
                    if (updateBean.getStatus()==1 && data!=null && data.getVersionId()!=null){
                        var newer =  AppSizeUtils.isUpdata(com.blankj.utilcode.util.AppUtils.getAppVersionName(), data.getVersionId()!!)
                        if (newer){
                            // The dialog is kept in versionDialog. Each qualifying check creates a
                            // new instance.
                            versionDialog=NewVersionDialog(requireActivity(),data.getVersionId(),data.getVersionBody(),data.getDownloadUrl(),data.getMustUpdate())
                            versionDialog?.show()
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches registerObserver in initView. It runs only on full destruction, which is why
        // every callback guards against a missing view.
        WifiListUtils.getInstance().unregisterObserver(wiFiObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the EventBus register in initView, so events stop once the view is torn down.
        EventBus.getDefault().unregister(this)
    }

}
