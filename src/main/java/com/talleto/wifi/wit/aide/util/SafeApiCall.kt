package com.talleto.wifi.wit.aide.util

import com.talleto.wifi.wit.aide.bean.base.ResultData

/** Runs a server call; anything it throws comes back as [ResultData.Error]. */
suspend fun <T : Any> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> =
    try {
        call()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
