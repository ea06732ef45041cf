/*
 * Small ImageView helpers that tint an image with a color, and that show or hide the view
 * depending on whether an image is given.
 */
package com.raldeno.appkit.ui.utils

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * ImageView Utils, that provide:
 * - Apply blend color on ImageView and clear.
 *
 */
fun ImageView.applyBlendColor(@ColorInt blendColor: Int) {
    setBackgroundColor(blendColor)
    // MULTIPLY scales each drawable pixel by blendColor, so white areas take on the color.
    // clearBlendColor removes both this filter and the background.
    setColorFilter(blendColor, PorterDuff.Mode.MULTIPLY)
}

fun ImageView.clearBlendColor() {
    background = null
    clearColorFilter()
}

fun ImageView.setImageOrGone(drawable: Drawable?) {
    // GONE frees the view's layout space, while the INVISIBLE variants keep it.
    visibility = if (drawable == null) View.GONE else View.VISIBLE
    setImageDrawable(drawable)
}

fun ImageView.setImageOrInvisible(drawable: Drawable?) {
    visibility = if (drawable == null) View.INVISIBLE else View.VISIBLE
    setImageDrawable(drawable)
}

fun ImageView.setImageOrGone(@DrawableRes drawableRes: Int?) {
    // A null or 0 resource hides the view. With null, no image is set, so the previous image stays
    // in the view.
    visibility = if (drawableRes == null || drawableRes == 0) View.GONE else View.VISIBLE
    drawableRes?.let { setImageResource(it) }
}

fun ImageView.setImageOrInvisible(@DrawableRes drawableRes: Int?) {
    visibility = if (drawableRes == null || drawableRes == 0) View.INVISIBLE else View.VISIBLE
    drawableRes?.let { setImageResource(it) }
}
