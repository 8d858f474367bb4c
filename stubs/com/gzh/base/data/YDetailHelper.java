/*
 * Stand-in for the gzh SDK's YDetailHelper: looks ad positions up in the SDK's position config.
 * The config comes from the ad service, which is not rebuilt here, so it is empty and no position
 * is found.
 */
package com.gzh.base.data;

import com.gzh.base.mode.YBean;

import java.util.HashMap;
import java.util.Map;

public final class YDetailHelper {
    public static final YDetailHelper INSTANCE = new YDetailHelper();

    private final Map<String, YBean> positions = new HashMap<>();

    private YDetailHelper() {
    }

    /** The ad bean configured for the position id, or null. */
    public YBean findXBeanByPositionId(String positionId) {
        return positions.get(positionId);
    }
}
