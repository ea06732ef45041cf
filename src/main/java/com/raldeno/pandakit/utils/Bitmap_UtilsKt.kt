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
    // The blur reads from this allocation and writes to a separate one, and the receiver's pixels
    // are then overwritten with the result.
    val input = Allocation.createFromBitmap(renderScript, this)
    val output = Allocation.createTyped(renderScript, input.type)

    val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(
        renderScript,
        input.element
    ).apply {
        // ScriptIntrinsicBlur only accepts radii in (0, 25]; the default 25 is the maximum.
        setRadius(radius)
        setInput(input)
    }
    scriptIntrinsicBlur.forEach(output)

    // The returned bitmap is the receiver itself, not a copy.
    val resultBitmap = this.apply {
        output.copyTo(this)
    }

    // Must come after copyTo, since the allocation belongs to this RenderScript context.
    renderScript.destroy()

    return resultBitmap
}
