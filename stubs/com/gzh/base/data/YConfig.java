/*
 * Stand-in for the gzh SDK's YConfig (com.gzh.base.data): the app's source, version and channel as
 * the host app sets them, the install time, and the start of the ad-play step.
 */
package com.gzh.base.data;

import android.content.Context;
import android.content.pm.PackageManager;

import app.device.register.YOkClient;

public final class YConfig {
    private static final YConfig INSTANCE = new YConfig();

    private Context context;
    private String appSource;
    private String version;
    private String channel;

    private YConfig() {
    }

    public static YConfig getInstance() {
        return INSTANCE;
    }

    /** Sets up the SDK with the host app's identity. */
    public void init(Context context, String appSource, String version, String channel) {
        this.context = context.getApplicationContext();
        this.appSource = appSource;
        this.version = version;
        this.channel = channel;
    }

    public String getAppSource() {
        return appSource;
    }

    public String getVersion() {
        return version;
    }

    public String getChannel() {
        return channel;
    }

    /** The package's first install time in ms, 0 when unknown. */
    public long getFirstInstallTime() {
        if (context == null) {
            return 0L;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /** Starts fetching the ad-play data; the SDK's loop for it is the app's app.device.register code. */
    public void initAdPlay() {
        YOkClient.INSTANCE.restartAdPlay();
    }
}
