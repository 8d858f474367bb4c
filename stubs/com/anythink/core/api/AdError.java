/* Stand-in for the TopOn SDK's AdError (com.anythink), not served: why an ad did not load. */
package com.anythink.core.api;

public final class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return code + " " + desc;
    }
}
