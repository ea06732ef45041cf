/*
 * Helpers for device and window behaviour: a lazily read status bar height, hiding or showing the
 * system bars, toasts, and a short vibration. hideSystemUI and showSystemUI both overwrite the
 * decor view's systemUiVisibility flags rather than adding to them, so whichever runs last decides
 * the bar state. Several helpers check the API level to pick a platform path.
 */
package com.raldeno.appkit.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.raldeno.appkit.common.appConfig

/**
 * Computed once, on first access, from the framework dimen resource, so appConfig.context must be
 * set up by then; a negative size is clamped to 0.
 */
val statusBarHeight by lazy {
    val context: Context = appConfig.context
    val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")

    context.resources.getDimensionPixelSize(resourceId).coerceAtLeast(0)
}

/**
 * Define system ui visibility mode for app.
 *
 * New from 28, if shouldExpandDisplayToNotch true it will expand screen to Notch.
 */
fun Activity.hideSystemUI(
    shouldExpandDisplayToNotch: Boolean = true,
    fullScreenOption: FullScreenOptions = FullScreenOptions.IMMERSIVE
) {
    // Cutout mode exists only from API 28 (P); short-edges lets the window draw into the notch
    // area.
    if (shouldExpandDisplayToNotch && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
        window.attributes = window.attributes.apply {
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    //Prepare fullscreen option
    val visibility = when (fullScreenOption) {
        // Adds no immersive flag, so any touch brings the hidden bars back.
        FullScreenOptions.LEAN_BACK -> 0
        FullScreenOptions.IMMERSIVE -> View.SYSTEM_UI_FLAG_IMMERSIVE
        FullScreenOptions.STICKY_IMMERSIVE -> View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    // The LAYOUT flags keep content laid out as if the bars were absent, and the HIDE and
    // FULLSCREEN flags actually remove the bars.
    window.decorView.systemUiVisibility = visibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN
}


/**
 * Show System UI
 */
fun Activity.showSystemUI() {
    // Keeps the same layout flags but drops the hide flags, so the bars reappear over the content
    // and the layout does not shift.
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
}

fun Context.showToast(
    msg: CharSequence,
    length: Int = Toast.LENGTH_SHORT
) =
    Toast.makeText(this, msg, length).show()

fun Context.showToast(
    resId: Int,
    length: Int = Toast.LENGTH_SHORT
) =
    Toast.makeText(this, resId, length).show()

fun Context.vibrate(
    duration: Long = 200,
    isTick: Boolean = true
) {

    // From API 31 (S) the vibrator comes from VibratorManager; earlier versions use
    // VIBRATOR_SERVICE directly.
    val vibrator =
        (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            getSystemService(Context.VIBRATOR_SERVICE)
        } else {
            (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        }) as Vibrator

    // On API 29 (Q) and later a predefined tick or click plays and duration is ignored; earlier
    // versions get a one-shot of duration milliseconds at default amplitude.
    if (vibrator.hasVibrator())
        vibrator.vibrate(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                VibrationEffect.createPredefined(
                    if (isTick) VibrationEffect.EFFECT_TICK else VibrationEffect.EFFECT_CLICK
                )
            else
                VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE)
        )
}
