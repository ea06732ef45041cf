package com.raldeno.appkit.utils

import android.content.res.Resources

private const val NORMAL_ASPECT_RATIO = 16.0 / 9.0

/**
 * Screen aspect ratio (height / width).
 *
 * Screens with a ratio bigger than [NORMAL_ASPECT_RATIO] count as "tall" screens.
 */
val aspectRatio: Double
    get() = screenHeight() / screenWidth()

/**
 * For example, 2340 x 1080 gives about 2.17, which is above 1.78, so it counts as tall. Landscape
 * values fall below 1.
 */
val isTallScreen: Boolean
    get() = aspectRatio > NORMAL_ASPECT_RATIO

/**
 * Values come from the system-wide display metrics in pixels, scaled by percentage, e.g. 0.5 gives
 * half the height.
 */
fun screenHeight(percentage: Double = 1.0) =
    Resources.getSystem().displayMetrics.heightPixels * percentage

fun screenWidth(percentage: Double = 1.0) =
    Resources.getSystem().displayMetrics.widthPixels * percentage
