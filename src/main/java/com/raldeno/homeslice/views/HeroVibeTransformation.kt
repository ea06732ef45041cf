/*
 * Glide bitmap transformation that cuts off the top band of the image covered by the status bar,
 * toolbar and search bar, keeping the full width. It takes no parameters, so every instance is
 * equal and the cache key is the id alone.
 */
package com.raldeno.homeslice.views

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.homeslice.R
import java.security.MessageDigest

private const val ID: String = "com.raldeno.homeslice.views.HeroVibeTransformation"

internal class HeroVibeTransformation : BitmapTransformation() {
    private val idBytes = ID.toByteArray(Key.CHARSET)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Worked out on each transform from the current status bar height and the two dimension
        // resources.
        val headerOverlapHeight =
            statusBarHeight + dimen(R.dimen.toolbar_min_height) + dimen(R.dimen.search_bar_height)
        // Height is whatever lies below the header, capped at outHeight, and the source must be
        // taller than the header. Example: a 2000 px source, a 400 px header and outHeight 1200
        // give min(1600, 1200) = 1200, so rows 400 to 1599 are kept.
        return Bitmap.createBitmap(
            toTransform,
            0,
            headerOverlapHeight,
            toTransform.width,
            (toTransform.height - headerOverlapHeight).coerceAtMost(outHeight)
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is HeroVibeTransformation
    }

    override fun hashCode(): Int {
        return 1517663218
    }
}
