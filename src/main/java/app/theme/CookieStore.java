/*
 * Holds one process-wide cookie jar that pairs an in-memory SetCookieCache with a
 * SharedPreferences persistor. The persistor is built during class loading from MyApplication's
 * context provider.
 */
package app.theme;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.talleto.wifi.wit.aide.app.MyApplication;

/**
 * Cookie 存储类
 * 使用SharedPreferences持久化Cookie
 */
public final class CookieStore {

    /**
     * 单例实例
     */
    public static final CookieStore INSTANCE = new CookieStore();

    /**
     * Cookie持久化存储器
     * 使用SharedPreferences保存Cookie数据
     */
    public static final SharedPrefsCookiePersistor cookiePersistor;

    static {
        // This must stay above the cookieJar initializer. Static initializers run in text order,
        // so moving it below would give the jar a null persistor.
        cookiePersistor = new SharedPrefsCookiePersistor(MyApplication.Companion.getContextProvider());
    }

    /**
     * Cookie容器实例
     * 结合内存缓存和持久化存储
     */
    public static final PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), cookiePersistor);

    /**
     * 获取Cookie容器
     *
     * @return PersistentCookieJar 实例
     */
    public final PersistentCookieJar getCookieJar() {
        return cookieJar;
    }
}
