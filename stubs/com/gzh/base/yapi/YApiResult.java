/* Stand-in for the gzh SDK's YApiResult: the ad service's answer wrapper {code, message, data}. */
package com.gzh.base.yapi;

public final class YApiResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
