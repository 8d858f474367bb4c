package app.device.register

import app.device.register.api.ApiClient
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.gzh.base.ext.XCallback
import com.gzh.base.yok.YOkCallBack
import com.gzh.base.yok.YSwitchCallBack
import com.gzh.base.yok.YTrackTagCallBack
import com.gzh.base.yuts.XDeviceUtil
import com.gzh.base.yuts.YMmkvUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Entry of the device registration and attribution client. Every step runs on the main thread;
 * requests move to IO. Requests after registration carry the device fields and the stored fid.
 */
object YOkClient {

    /** Starts the registration and, beside it, the wait for the ad plan. */
    fun start() {
        resetDeviceRegister(object : XCallback {
            override fun successful(result: JSONObject) {
                LogUtils.d("device registered $result")
            }

            override fun error(message: String) {
                LogUtils.d(message)
            }
        })
        DeviceRegister.isAdPlan(object : YOkCallBack {
            override fun finish() {
                LogUtils.d("ad plan ${YMmkvUtils.getString("ad_plan_name")}")
            }
        }, 0)
    }

    /** (Re)starts the registration: waits for the config, then registers with the device's OAID. */
    fun resetDeviceRegister(callback: XCallback) {
        DeviceRegister.isDeviceId(0) {
            XDeviceUtil.getOaid(DeviceRegisterCallback(callback))
        }
    }

    /** (Re)starts fetching the ad-play data with its retry schedule (see adPlayLoop). */
    fun restartAdPlay() {
        DeviceRegister.scope.launch { adPlayLoop(Ref.ObjectRef<Map<String, Any>>().apply { element = params() }) }
    }

    fun getToken(callback: TokenCallback) {
        DeviceRegister.scope.launch { TokenCallbackCoroutine(callback, params()) }
    }

    fun getIpRegion(callback: IpRegionCallback) {
        DeviceRegister.scope.launch { IpRegionHttpCoroutine(IpRegionCallbackImpl(callback), params()) }
    }

    fun getTrackTags(callBack: YTrackTagCallBack) {
        DeviceRegister.scope.launch { trackTagsCall(callBack, Ref.ObjectRef<Map<String, Any>>().apply { element = params() }) }
    }

    /** Asks for the switches once the config is set. */
    fun getSwitch(callBack: YSwitchCallBack) {
        DeviceRegister.isDeviceId(0, SwitchCallTask(0, callBack))
    }

    /** Asks the ad service for the switches of this app source, version and channel. */
    fun switchCall(appSource: String?, version: String?, channel: String?, tag: String, callBack: YSwitchCallBack) {
        val map = params()
        map["app_source"] = appSource ?: ""
        map["version"] = version ?: ""
        map["channel"] = channel ?: ""
        map["tag"] = tag
        DeviceRegister.scope.launch {
            try {
                val response = withContext(Dispatchers.IO) { ApiClient(2).create().getSwitch(map) }
                if (response.code == 200) {
                    callBack.success(response.data?.let { JSONObject(Gson().toJson(it)) })
                } else {
                    callBack.error(response.message)
                }
            } catch (e: Exception) {
                callBack.error(e.toString())
            }
        }
    }

    /** The device fields with the stored fid. */
    private fun params(): HashMap<String, Any> {
        val map = XDeviceUtil.deviceTrackRegiste
        map["fid"] = YMmkvUtils.getString("fid")
        return map
    }
}
