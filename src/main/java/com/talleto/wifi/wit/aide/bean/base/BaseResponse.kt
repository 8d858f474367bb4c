package com.talleto.wifi.wit.aide.bean.base

/** The server's answer wrapper: code 200 is success, data the payload (may be absent). */
data class BaseResponse<T>(val code: Int, val message: String?, val data: T)
