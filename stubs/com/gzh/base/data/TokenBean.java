/* Stand-in for the gzh SDK's TokenBean: the token the attribution service hands out. */
package com.gzh.base.data;

public final class TokenBean {
    private String token;
    private long expireTime;

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
