/*
 * Activity and Application helpers for navigation controller lookup, process naming and
 * main-process checks, process termination, layout-limit flags and screen height. realScreenHeight
 * is a global that can be written once with a non-null value.
 */
package com.raldeno.pandakit.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.umeng.analytics.MobclickAgent
import kotlin.system.exitProcess

// only the first non-null value is kept
var realScreenHeight: Float? = null
    set(value) {
        if (field == null) {
            field = value
        }
    }

/**
 * find navigation controller binded to the fragment with [id]
 */
fun FragmentActivity.findNavHostController(@IdRes id: Int): NavController {
    // This is an unchecked cast, so a missing fragment, or one that is not a NavHostFragment,
    // throws.
    return (supportFragmentManager.findFragmentById(id) as NavHostFragment).navController
}

/**
 * name of the current process
 */
fun Application.getCurrentProcessName(): String? {
    // 9.0+ use api
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Application.getProcessName()
    }
    // from pid
    val pid = Process.myPid()
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    // Before API 28 the name comes from matching this pid among the running processes; the result
    // is null if the service or a match is absent.
    return (manager?.runningAppProcesses ?: emptyList()).find {
        it.pid == pid
    }?.processName
}

/**
 * whether the current process is the one named after the package
 */
fun Application.isMainProcess(): Boolean {
    // A null process name compares unequal, so an unknown process counts as not main.
    return getCurrentProcessName() == packageName
}

/**
 * exit app process
 */
fun FragmentActivity.killAppProcess() {
    MobclickAgent.onKillProcess(this)
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val processList = manager.runningAppProcesses
    // Every listed process except this one is killed first, so this process is killed last.
    processList.forEach {
        if (it.pid != Process.myPid()) {
            Process.killProcess(it.pid)
        }
    }
    Process.killProcess(Process.myPid())
    exitProcess(0)
}

fun Activity.setFullScreen(isFullScreen: Boolean) {
    if (isFullScreen)  {
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    } else  {
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }
}

fun Activity.getScreenHeight(): Float {
    // API 30+ reads the current window bounds; older versions read the display's real metrics,
    // which include the system bars.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        windowManager.currentWindowMetrics.bounds.height()
    } else  {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(dm)
        dm.heightPixels
    }.toFloat()
}
