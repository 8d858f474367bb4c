/*
 * Stand-in for the gzh SDK's JuliangAnalytics, the bridge to an attribution analytics service.
 * It records each call with the values it hands on (the stored fid, the ad-play fields).
 */
package com.gzh.base.ybase;

import com.gzh.base.yuts.YMmkvUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class JuliangAnalytics {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private JuliangAnalytics() {
    }

    /** Hands the stored ad-play fields on. */
    public static void setMeta() {
        events.add("meta aid=" + YMmkvUtils.getString("aid") + " platform=" + YMmkvUtils.getString("platform"));
    }

    /** Hands the stored fid on. */
    public static void setFid() {
        events.add("fid=" + YMmkvUtils.getString("fid"));
    }

    /** The calls recorded so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
