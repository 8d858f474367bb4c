package com.talleto.wifi.wit.aide.api

/**
 * The one base-URL setting of the app: the system property `app.server`
 * (e.g. `http://127.0.0.1:8089/`, the stand-in in stubs/server), else the production host.
 * Every host type is served by that one server.
 */
object ApiHosts {
    private const val DEFAULT_HOST = "https://api.example.com/"

    @JvmStatic
    fun baseUrl(hostType: Int): String {
        val url = System.getProperty("app.server")?.takeIf { it.isNotBlank() } ?: DEFAULT_HOST
        return if (url.endsWith("/")) url else "$url/"
    }
}
