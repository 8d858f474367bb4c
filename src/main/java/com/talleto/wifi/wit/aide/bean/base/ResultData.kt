package com.talleto.wifi.wit.aide.bean.base

/**
 * A generic class that holds either a value or an error.
 */
sealed class ResultData<out T> {
    data class Success<out T : Any>(val data: T) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
    data class ErrorMessage(val message: String): ResultData<Nothing>()

    /**
     * ErrorMessage prints only its bare message, unlike the bracketed Success and Error forms.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
