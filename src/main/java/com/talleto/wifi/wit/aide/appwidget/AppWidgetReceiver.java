/*
 * Logs the action of each broadcast and starts the widget status update only for one fixed action
 * string; equals is called on the literal, so a null action is ignored.
 */
package com.talleto.wifi.wit.aide.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppWidgetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("WidgetActivity", "AppWidgetReceiver=" + intent.getAction());
        if ("net.qingtian.UPDATA_STATUS_FROM_WIDGET_START".equals(intent.getAction())) {
            WidgetActivity.Companion.startUpdateStatus(context);
        }
    }
}
