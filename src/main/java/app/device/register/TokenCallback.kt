package app.device.register

import com.gzh.base.data.TokenBean

/** The answer to a token request: the token, or error when none came. */
interface TokenCallback {
    fun onSuccess(token: TokenBean)

    fun error()
}
