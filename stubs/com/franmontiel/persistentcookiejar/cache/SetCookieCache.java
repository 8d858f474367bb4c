/*
 * Stand-in for PersistentCookieJar's SetCookieCache (com.franmontiel, not served): the in-memory
 * cookie set, one cookie per name, domain and path, the newest replacing an older one.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public final class SetCookieCache {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    /** The key under which a cookie replaces an earlier one. */
    public static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(key(cookie), cookie);
        }
    }

    /** The cookies held now, dropping those expired at the given time (ms). */
    public synchronized List<Cookie> live(long now, List<Cookie> expired) {
        List<Cookie> out = new ArrayList<>();
        for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
                it.remove();
            } else {
                out.add(cookie);
            }
        }
        return out;
    }
}
