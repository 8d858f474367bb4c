/*
 * Fetches ad settings on the IO dispatcher and stores them in MMKV. On success it also sets
 * analytics metadata. On failure it counts attempts under adPlayNumber, waits, then asks YOkClient
 * to restart the fetch.
 */
package app.device.register

import com.gzh.base.ybase.JuliangAnalytics
import com.gzh.base.yuts.YMmkvUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

//-----------------------获取广告信息，失败后延时重试------------------
suspend fun adPlayLoop(map: Ref.ObjectRef<Map<String, Any>>) {
    try {
        var adNumber = YMmkvUtils.getInt("adPlayNumber", 0)
        // Only the first attempt waits five seconds before requesting.
        if (adNumber == 0) delay(5 * 1000L)
        val response = withContext(Dispatchers.IO) {
            adPlayFetch(map)
        }
        // Only code 200 counts as success; a null data then throws at the first !! and falls into
        // the catch below.
        if (response.code == 200) {
            //设置广告Id
            YMmkvUtils.set("aid", response.data!!.aid)
            //设置广告确定字段
            YMmkvUtils.set("key_is_gy", true)
            //设置广告计划名称
            YMmkvUtils.set("ad_plan_name", response.data!!.aidName)
            //设置剧有广告Id
            YMmkvUtils.set("adxId", response.data!!.adxId)
            //设置广告平台
            YMmkvUtils.set("platform", response.data!!.platform)
            //设置广告bizId
            YMmkvUtils.set("bizId", response.data!!.bizId)
            //广告拉取成功
            JuliangAnalytics.setMeta()
        } else {
            //广告获取失败次数加1
            YMmkvUtils.set("adPlayNumber", adNumber + 1)
            // The wait is chosen by the count read before incrementing: 0 to 5 wait 10 s, 6 to 9
            // wait 30 s, and 10 to 29 wait 60 s. From 30 on there is no restart, so a read value
            // of 7 waits 30 s.
            if (adNumber == 0) {
                delay(10 * 1000L)
                YOkClient.restartAdPlay()
            } else if (adNumber == 1) {
                delay(10 * 1000L)
                YOkClient.restartAdPlay()
            } else if (adNumber <= 5) {
                delay(10 * 1000L)
                YOkClient.restartAdPlay()
            } else if (adNumber <= 9) {
                delay(30 * 1000L)
                YOkClient.restartAdPlay()
            } else if (adNumber <= 29) {
                //广告最多等待不获取广告30次
                delay(60 * 1000L)
                YOkClient.restartAdPlay()
            }
        }
    } catch (e: Exception) {
        // Here the count is incremented first and the new value is tested, so each retry waits 60
        // s and retries stop once the count passes 30.
        YMmkvUtils.set("adPlayNumber", YMmkvUtils.getInt("adPlayNumber", 0) + 1)
        var adNumber=YMmkvUtils.getInt("adPlayNumber", 0)
        if (adNumber <= 30) {
            delay(60 * 1000L)
            YOkClient.restartAdPlay()
        }
    }
}
