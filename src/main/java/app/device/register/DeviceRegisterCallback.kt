/*
 * Registers the device once an identifier arrives: the identifier and first install time are added
 * to the XDeviceUtil.deviceTrackRegiste map, which is posted on an IO thread. A 200 response with
 * data stores the fid and the raw JSON in MMKV, then notifies the callback and starts ad play
 * setup. Any other outcome waits 5 s and calls YOkClient.resetDeviceRegister to try again.
 */
package app.device.register

import com.gzh.base.data.YConfig
import com.gzh.base.ext.XCallback
import com.gzh.base.ext.XResult
import com.gzh.base.ybase.JuliangAnalytics
import com.blankj.utilcode.util.LogUtils
import com.gzh.base.yuts.XDeviceUtil
import com.gzh.base.yuts.YMmkvUtils
import com.google.gson.Gson
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * @describe（设备注册回调、监听）
 */
class DeviceRegisterCallback(private  val callback: XCallback) :  XResult {
    override fun result(oaid: String) {
        val devicesParams = XDeviceUtil.deviceTrackRegiste
        devicesParams["fingerprint"] = oaid
        devicesParams["install_ts"] = YConfig.getInstance().getFirstInstallTime()
        // The coroutine runs on Main, so storage, callbacks and retries run on the main thread;
        // only deviceActiveFetch moves to IO through withContext.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    deviceActiveFetch(Ref.ObjectRef<Map<String, Any>>().apply { element = devicesParams })
                }
                if (response.code == 200) {
                    if (response.data != null) {
                        val json=  Gson().toJson(response.data)
                        val result = JSONObject(json)
                        // JSONObject.get throws if "fid" is absent, and the cast throws if it is
                        // not a String. Either error is caught below and leads to a retry.
                        val fid = result.get("fid") as String
                        YMmkvUtils.set("fid",fid)
                        YMmkvUtils.set("reg_info",json)
                        JuliangAnalytics.setFid()
                        callback.successful(result)
                        YConfig.getInstance().initAdPlay()
                        LogUtils.d("设备注册初始化成功 ${response.data}")
                    }else{ //初始化失败
                        // A 200 response with null data is retried after 5 s without calling
                        // callback.error, unlike the two paths below.
                        delay(5000)
                        YOkClient.resetDeviceRegister(callback)
                        LogUtils.d("设备注册初始化失败1，正在重试" )
                    }
                }else{ //初始化数据请求异常。
                    // The delay suspends this coroutine without blocking the main thread, so the
                    // retry starts about 5000 ms later.
                    delay(5000)
                    YOkClient.resetDeviceRegister(callback)
                    LogUtils.d("设备注册初始化失败,正在重试" )
                    callback.error("设备注册初始化失败2,正在重试")
                }
            } catch (e: Exception) {
                delay(5000)
                YOkClient.resetDeviceRegister(callback)
                LogUtils.d("设备注册初始化失败,正在重试" )
                callback.error("设备注册初始化失败3,正在重试"+ e)
            }
        }
    }
}
