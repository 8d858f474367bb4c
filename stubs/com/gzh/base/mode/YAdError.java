/* Stand-in for the gzh SDK's YAdError: why an ad did not load or show. */
package com.gzh.base.mode;

public final class YAdError {
    private final String code;
    private final String message;

    public YAdError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
