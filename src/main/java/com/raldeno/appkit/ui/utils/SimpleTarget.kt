/*
 * Glide target that passes the loaded bitmap to a callback. A null width or height becomes
 * SIZE_ORIGINAL, so that side loads at the image's own size.
 */
package com.raldeno.appkit.ui.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * Simple target that hands the loaded bitmap to [onResourceReady].
 */
class SimpleTarget(
    targetWidth: Int?, targetHeight: Int?,
    val onResourceReady: (Bitmap) -> Unit
) :
    CustomTarget<Bitmap>(targetWidth ?: Target.SIZE_ORIGINAL, targetHeight ?: Target.SIZE_ORIGINAL) {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        onResourceReady.invoke(resource)
    }

    /**
     * The bitmap is never stored here, so there is nothing to release when the load is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // NO-OP
    }
}
