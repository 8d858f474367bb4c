/*
 * Adds the common headers to each outgoing request, then reads the whole response body as text,
 * checks whether it parses as a JSON object, and returns a copy of the response with a new body
 * holding that same text.
 */
package com.talleto.wifi.wit.aide.api;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommonInterceptor implements Interceptor {
    private static String TAG = "okhttp";
    private Map<String, Object> headMap = null;

    public HttpCommonInterceptor(Map<String, Object> headMap) {
        this.headMap = headMap;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String content = "";
        Request.Builder newBuilder = RequestHeaderHelper.getCommonHeaders(chain.request(), this.headMap);
        Request newRequest = newBuilder.build();
        Response response = chain.proceed(newRequest);
        if (response != null) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // string() reads and closes the body, and a body can only be read once, so the
                // response is rebuilt below with a new body made from content.
                content = responseBody.string();
                try {
                    // The parsed object is thrown away and a parse failure is only printed, so
                    // text that is not JSON still reaches the caller unchanged.
                    new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // If the original body was null, content stays empty and the caller gets an empty body;
        // with a null media type the new body reports no content type.
        return response.newBuilder().body(ResponseBody.create((MediaType) null, content)).build();
    }
}
