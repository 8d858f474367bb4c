/*
 * Service that runs periodicTask on a single background thread while the service is alive;
 * onCreate starts the schedule and onDestroy stops it.
 */
package com.talleto.wifi.wit.aide.appwidget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
    小部件定时任务
 */
public final class WidgetServiceImpl extends Service {
    public ScheduledExecutorService scheduler;

    // Invoked every 5 seconds by the scheduler.
    public static final void periodicTask() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only when it is started.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("mw", "创建Service");
        super.onCreate();
        // A single thread means runs never overlap; the first run starts without delay, and each
        // 5000 ms wait counts from the end of the previous run.
        this.scheduler = Executors.newScheduledThreadPool(1);
        this.scheduler.scheduleWithFixedDelay(() -> periodicTask(), 0, 5000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        // shutdown lets a run already in progress finish but starts no new ones; setting the field
        // to null makes a second onDestroy skip this block.
        if (this.scheduler != null) {
            this.scheduler.shutdown();
            this.scheduler = null;
            Log.i("mw", "注消scheduledExecutorService");
        }
        super.onDestroy();
    }
}
