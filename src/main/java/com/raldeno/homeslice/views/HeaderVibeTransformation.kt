/*
 * Glide bitmap transformation that crops an outWidth by outHeight region starting dy pixels from
 * the top of the loaded image. The disk cache key, equals and hashCode all include dy, so crops
 * with different offsets are cached separately.
 */
package com.raldeno.homeslice.views

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

private const val ID: String = "com.raldeno.homeslice.views.HeaderVibeTransformation"

internal class HeaderVibeTransformation(
    private val dy: Int = 0
) : BitmapTransformation() {
    private val idBytes = ID.toByteArray(Key.CHARSET)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update(ByteBuffer.allocate(4).putInt(dy).array())
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val headerOverlapHeight = dy
        // The source must be at least dy + outHeight tall and outWidth wide. Example: a 1080x2000
        // source with dy 300 and output 1080x1000 keeps rows 300 to 1299.
        return Bitmap.createBitmap(toTransform, 0, headerOverlapHeight, outWidth, outHeight)
    }

    override fun equals(other: Any?): Boolean {
        return other is HeaderVibeTransformation && other.dy == dy
    }

    override fun hashCode(): Int {
        return Util.hashCode(1016163717, Util.hashCode(dy))
    }
}
