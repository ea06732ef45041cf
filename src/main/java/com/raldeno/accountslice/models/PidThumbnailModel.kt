/*
 * Wraps a PID image bitmap with its image type. fromReceipt decodes the receipt's base64 thumbnail
 * text into bytes, turns those bytes into a Bitmap with BitmapFactory, and leaves isComplete at
 * its default of true.
 */
package com.raldeno.accountslice.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.raldeno.appservice.pid.ThumbnailReceipt

data class PidThumbnailModel(
    val pidBitmap: Bitmap,
    val type: PidImageType,
    val isComplete: Boolean = true
) {
    companion object {
        fun fromReceipt(receipt: ThumbnailReceipt, type: PidImageType): PidThumbnailModel {
            val decodedString = Base64.decode(receipt.thumbnailBase64, Base64.DEFAULT)
            val decodedByte =
                BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            return PidThumbnailModel(
                pidBitmap = decodedByte,
                type = type
            )
        }
    }
}
