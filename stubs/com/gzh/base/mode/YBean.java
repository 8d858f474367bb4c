/* Stand-in for the gzh SDK's YBean: an ad slot kind with its placement (luck) id. */
package com.gzh.base.mode;

public final class YBean {
    private final LuckTypeId type;
    private final String luckId;

    public YBean(LuckTypeId type, String luckId) {
        this.type = type;
        this.luckId = luckId;
    }

    public LuckTypeId getType() {
        return type;
    }

    public String getLuckId() {
        return luckId;
    }
}
