/*
 * Stand-in for the gzh ad SDK's YSky (com.gzh.base), which is not served. The show switch is off
 * unless set; decode gives its argument back unchanged (no hidden string is revealed); page
 * tracking records each name it is given.
 */
package com.gzh.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class YSky {
    private static volatile boolean yIsShow;
    private static final List<String> tracked = Collections.synchronizedList(new ArrayList<>());

    private YSky() {
    }

    /** Whether ads may be shown; false until setYIsShow(true). */
    public static boolean getYIsShow() {
        return yIsShow;
    }

    public static void setYIsShow(boolean show) {
        yIsShow = show;
    }

    /** Decodes nothing: the key is passed through as given. */
    public static String decode(String value) {
        return value;
    }

    /** Records a page-show event. */
    public static void tracPageShow(String page) {
        tracked.add(page);
    }

    /** The page names recorded so far, oldest first. */
    public static List<String> getTracked() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }
}
