/*
 * Fetches a token on the IO dispatcher and calls onSuccess with its data. It calls error on a
 * non-200 code, null data or any exception.
 */
package app.device.register

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取token并回调结果
 */
internal suspend fun TokenCallbackCoroutine(callback: TokenCallback?, map: Map<String, Any>) {
    try {
        withContext(Dispatchers.IO) { TokenRequestCoroutine(map) }.also {
            when (it.getCode()) {
                200 -> {
                    if (it.getData() != null) {
                        callback?.onSuccess(it.getData()!!)
                    } else {
                        callback?.error()
                    }
                }
                else -> {
                    callback?.error()
                }
            }
        }
    } catch (e: Exception) {
        // Cancellation exceptions are Exceptions too, so they also end up reported as error.
        callback?.error()
    }
}
