/*
 * Converts between dp, sp and pixels using the system display metrics. It also offers View helpers
 * for visibility and for widening a view's touch target through its parent's TouchDelegate.
 */
package com.raldeno.appkit.ui.utils

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

val Number.dp2px: Float
    get() =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
        )

val Number.sp2px: Float
    get() =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
        )

/**
 * Posted to the parent so the hit rect, in parent coordinates, is read after layout. A parent
 * holds only one touchDelegate, so each call replaces any delegate that parent had before,
 * including one set for a sibling.
 */
fun View.increaseTouchArea(increaseBy: Int) {
    (parent as? ViewGroup)?.let { parent ->
        parent.post {
            val rect = Rect()
            getHitRect(rect)
            rect.top -= increaseBy
            rect.left -= increaseBy
            rect.bottom += increaseBy
            rect.right += increaseBy
            parent.touchDelegate = TouchDelegate(rect, this)
        }
    }
}

/**
 * Same as above, but each side grows by its own amount; a zero leaves that side unchanged.
 */
fun View.increaseTouchArea(top: Int = 0, left: Int = 0, bottom: Int = 0, right: Int = 0) {
    (parent as? ViewGroup)?.let { parent ->
        parent.post {
            val rect = Rect()
            getHitRect(rect)
            rect.top -= top
            rect.left -= left
            rect.bottom += bottom
            rect.right += right
            parent.touchDelegate = TouchDelegate(rect, this)
        }
    }
}

fun Number.px2dp(): Int {
    val density = Resources.getSystem().displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest value: at density 3, 46 px gives 15.83,
    // so 15, and 47 px gives 16.17, so 16.
    return (toFloat() / density + 0.5).toInt()
}

fun Number.px2sp(): Int {
    val scaledDensity = Resources.getSystem().displayMetrics.scaledDensity
    return (toFloat() / scaledDensity + 0.5).toInt()
}

fun View.setVisibleOrGone(isVisible: Boolean) {
    this.visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * INVISIBLE keeps the view's layout space, unlike GONE in setVisibleOrGone.
 */
fun View.setVisibleOrHide(isVisible: Boolean) {
    this.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

/**
 * Converts pixels to dp without rounding.
 */
@JvmName("px2dpOf")
fun px2dp(px: Number): Float = px.toFloat() / Resources.getSystem().displayMetrics.density
