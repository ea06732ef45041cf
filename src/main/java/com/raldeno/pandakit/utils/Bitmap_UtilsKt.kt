package com.raldeno.pandakit.utils

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

/**
 * Apply blur to a Bitmap.
 *  @param context The Context used to create the RenderScript.
 *  @param radius The radius of the blur.
 *  @return The blurred Bitmap.
 * */
fun Bitmap.blur(context: Context, radius: Float = 25f): Bitmap {
    val renderScript = RenderScript.create(context)
    // The blur reads from and writes back to this single allocation, so the receiver's pixels are
    // overwritten.
    val input = Allocation.createFromBitmap(renderScript, this)

    val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(
        renderScript,
        input.element
    ).apply {
        // ScriptIntrinsicBlur only accepts radii in (0, 25]; the default 25 is the maximum.
        setRadius(radius)
        setInput(input)
    }
    scriptIntrinsicBlur.forEach(input)

    // The returned bitmap is the receiver itself, not a copy.
    val resultBitmap = this.apply {
        input.copyTo(this)
    }

    // Must come after copyTo, since the allocation belongs to this RenderScript context.
    renderScript.destroy()

    return resultBitmap
}
