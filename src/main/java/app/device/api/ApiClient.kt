package app.device.api

import com.google.gson.GsonBuilder
import com.talleto.wifi.wit.aide.api.ApiHosts
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the ad (attribution) service for one host type; its base URL comes from
 * [ApiHosts.baseUrl].
 */
class ApiClient(private val hostType: Int) {

    fun createService(): DeviceApiService = Retrofit.Builder()
        .baseUrl(ApiHosts.baseUrl(hostType))
        .client(http)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
        .build()
        .create(DeviceApiService::class.java)

    companion object {
        internal val http: OkHttpClient by lazy { OkHttpClient() }
    }
}
