/*
 * Stand-in for the gzh SDK's YDetailHelper: looks ad positions up in the SDK's position config.
 * That config comes from the ad service, which is not rebuilt here, so no position is configured.
 */
package com.gzh.base.data;

import com.gzh.base.mode.YBean;

public final class YDetailHelper {
    public static final YDetailHelper INSTANCE = new YDetailHelper();

    private YDetailHelper() {
    }

    /** The ad bean configured for the position id; null, as no position is configured. */
    public YBean findXBeanByPositionId(String positionId) {
        return null;
    }
}
