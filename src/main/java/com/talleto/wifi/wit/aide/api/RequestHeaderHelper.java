/*
 * Copies a request into a builder and sets every entry of a header map on it, turning each value
 * into text with toString.
 */
package com.talleto.wifi.wit.aide.api;

import java.util.Map;

import okhttp3.Request;

public class RequestHeaderHelper {
    public static Request.Builder getCommonHeaders(Request request, Map<String, Object> headMap) {
        // A null request gives back a null builder.
        if (request == null) {
            return null;
        }
        Request.Builder newBuilder = request.newBuilder();
        if (!(headMap == null || headMap.size() <= 0 || headMap == null)) {
            for (String key : headMap.keySet()) {
                Object value = headMap.get(key);
                // header() replaces any value already set under the same name instead of adding a
                // second one.
                newBuilder.header(key, value.toString());
            }
        }
        newBuilder.method(request.method(), request.body());
        return newBuilder;
    }
}
