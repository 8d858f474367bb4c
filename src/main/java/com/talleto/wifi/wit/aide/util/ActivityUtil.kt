package com.talleto.wifi.wit.aide.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the live activities, registered from MyApplication, so that one screen can reach another.
 */
class ActivityUtil private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    /** The newest live activity of exactly that class, or null. */
    fun getActivity(clazz: Class<out Activity>): Activity? = activities.lastOrNull { it.javaClass == clazz }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = ActivityUtil()

        @JvmStatic
        fun getInstance(): ActivityUtil = instance
    }
}
