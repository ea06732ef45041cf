package com.raldeno.pandakit.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 *
 * A convenient class to extend when you only want to listen for a subset of all the Activity.ActivityLifecycleCallbacks events.
 * This implements all methods in the Activity.ActivityLifecycleCallbacks but does nothing.
 */

abstract class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Every callback here has an empty body, so subclasses override only the events they need and
     * never have to call super.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
