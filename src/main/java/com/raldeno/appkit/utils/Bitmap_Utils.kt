/*
 * Encodes bitmaps as JPEG bytes and lowers the quality until the output fits a size limit; the
 * second overload first shrinks the bitmap so its longer side fits maxDimension, then calls the
 * first.
 */
package com.raldeno.appkit.utils

import android.graphics.Bitmap
import com.raldeno.appkit.logger.Logger
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

private const val INITIAL_QUALITY = 100

private const val DEGRADING_EACH_LOOP = 5

/**
 * Convert Bitmap to ByteArray
 * @param limitSizeInKB Maximum size in KB, less than it is preferable
 * unit: Kilobytes
 */
fun Bitmap.convertToByteArray(limitSizeInKB: Int = -1): ByteArray =
    ByteArrayOutputStream().use { byteArrayOutputStream ->
        try {
            var quality = INITIAL_QUALITY

            compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
            var byteArray = byteArrayOutputStream.toByteArray()

            // Quality drops by 5 on each pass while the bytes exceed limitSizeInKB*1024; a limit
            // of 0 or less skips the loop, and the loop stops at quality 0 even if the output is
            // still too large.
            while (limitSizeInKB > 0 && byteArray.size > (limitSizeInKB * 1024) && quality >= DEGRADING_EACH_LOOP) {
                quality -= DEGRADING_EACH_LOOP

                byteArrayOutputStream.reset()

                compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
                byteArray = byteArrayOutputStream.toByteArray()
            }

            return byteArray
        } catch (e: Exception) {
            Logger.error("Convert bitmap to byte array failed.", e)
        }

        // Only reached when compression throws.
        return ByteArray(0)
    }

/**
 * Convert Bitmap to ByteArray
 * @param limitSizeInKB Maximum size in KB, less than it is preferable
 * unit: Kilobytes
 */
fun Bitmap.convertToByteArray(limitSizeInKB: Int = -1, maxDimension: Int): ByteArray {
    var resizedBitmap = this
    // A 4000x3000 bitmap with maxDimension 1000 gives factor 4 and a 1000x750 result; a factor of
    // 1 or less keeps the original bitmap.
    val scaleFactor = this.width.coerceAtLeast(this.height).toFloat() / maxDimension
    if (scaleFactor > 1) {
        resizedBitmap = Bitmap.createScaledBitmap(
            this,
            (this.width / scaleFactor).roundToInt().coerceAtMost(maxDimension),
            (this.height / scaleFactor).roundToInt().coerceAtMost(maxDimension),
            true
        )
    }
    return resizedBitmap.convertToByteArray(limitSizeInKB)
}
