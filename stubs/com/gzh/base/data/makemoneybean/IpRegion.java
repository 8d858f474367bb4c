/* Stand-in for the gzh SDK's IpRegion: whether the device's IP lies in a flagged region, and the server time. */
package com.gzh.base.data.makemoneybean;

public final class IpRegion {
    private boolean flag;
    private long ts;

    public boolean getFlag() {
        return flag;
    }

    public long getTs() {
        return ts;
    }
}
