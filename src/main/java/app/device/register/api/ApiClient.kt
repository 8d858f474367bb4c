package app.device.register.api

import com.talleto.wifi.wit.aide.api.ApiHosts
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the ad service's registration calls (token, IP region, track tags,
 * switches) for one host type; its base URL comes from [ApiHosts.baseUrl].
 */
class ApiClient(private val hostType: Int) {

    fun create(): RegisterApiService = Retrofit.Builder()
        .baseUrl(ApiHosts.baseUrl(hostType))
        .client(app.device.api.ApiClient.http)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RegisterApiService::class.java)
}
