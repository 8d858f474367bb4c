/*
 * Supplies an ApiService for one host type, built through the base class's getService(Class, int)
 * on first use and reused after that; it also puts the shared cookie jar on the HTTP client
 * builder passed to its handleBuilder override.
 */
package com.talleto.wifi.wit.aide.api;

import okhttp3.OkHttpClient;

import app.theme.CookieStore;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/*
   http请求工具类
 */
public final class RetrofitClient extends BaseRetrofitClient {

    /**
     * Kotlin's lazy() with no mode given is synchronized, so concurrent first calls still create
     * the service only once.
     */
    private final Lazy serviceDelegate;

    public final ApiService getService() {
        return (ApiService) this.serviceDelegate.getValue();
    }

    /**
     * hostType is captured by the initializer and read only when the service is first requested.
     */
    public RetrofitClient(final int hostType) {
        serviceDelegate = LazyKt.lazy(new Function0<ApiService>() {
            @Override
            public final ApiService invoke() {
                return RetrofitClient.this.getService(ApiService.class, hostType);
            }
        });
    }

    @Override
    public void handleBuilder(OkHttpClient.Builder builder) {
        // Every client built here uses the cookie jar from CookieStore.INSTANCE.
        builder.cookieJar(CookieStore.INSTANCE.getCookieJar());
    }
}
