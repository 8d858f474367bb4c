/*
 * Requests tags on the IO dispatcher and reports the outcome through the callback. With code 200,
 * it sends a JSONObject when data is present and null when it is absent. Any other code sends the
 * response message as an error.
 */
package app.device.register

import com.google.gson.Gson
import com.blankj.utilcode.util.LogUtils
import com.gzh.base.yok.YTrackTagCallBack
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers

//获取标签，结果转成JSON后回调
suspend fun trackTagsCall(callBack: YTrackTagCallBack, map: Ref.ObjectRef<Map<String, Any>>) {
    try {
        val response = withContext(Dispatchers.IO) {
            TrackTagsRequestCoroutine(map)
        }
        if (response.code == 200) {
            if (response.data != null) {
                val gson = Gson()
                // The Gson round trip turns any data object into an org.json JSONObject;
                // JSONObject throws if the JSON is not an object, which lands in the catch.
                val json = gson.toJson(response.data)
                val jsonObject = JSONObject(json)
                callBack.success(jsonObject)
            } else {
                callBack.success(null)
            }
        } else {
            callBack.error(response.message)
        }
    } catch (e: Exception) {
        LogUtils.e(e.message)
        callBack.error(e.toString())
    }
}
