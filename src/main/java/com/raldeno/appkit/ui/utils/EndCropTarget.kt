/*
 * A Glide target that trims the loaded bitmap from the left so its aspect ratio matches
 * targetWidth to targetHeight, keeps the right-hand end and passes the result to the callback.
 * Width is requested at original size and height at targetHeight when given. A missing or
 * non-positive size passes the bitmap on unchanged.
 */
package com.raldeno.appkit.ui.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * Crop image from end
 */
class EndCropTarget(
    private val targetWidth: Int?,
    private val targetHeight: Int?,
    private val onResourceReady: (Bitmap) -> Unit
) : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, targetHeight ?: Target.SIZE_ORIGINAL) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val targetW = targetWidth?.takeIf { it > 0 }
        val targetH = targetHeight?.takeIf { it > 0 }
        if (targetW == null || targetH == null) {
            onResourceReady.invoke(resource)
            return
        }

        // This is the width that matches the target ratio at the bitmap's height, e.g. a 100x50
        // target on a 400x100 bitmap gives 200, so the rightmost 200 columns are kept.
        val width = targetW * resource.height / targetH
        if (resource.width > width) {
            val bitmap = Bitmap.createBitmap(
                resource,
                resource.width - width,
                0,
                width,
                resource.height
            )
            onResourceReady.invoke(bitmap)
        } else {
            onResourceReady.invoke(resource)
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
