/*
 * Converts a Drawable to a Bitmap: a BitmapDrawable gives its own bitmap, and a VectorDrawable is
 * drawn onto a new ARGB_8888 bitmap of its intrinsic size. Other types, or any thrown exception,
 * give null.
 */
package com.raldeno.pandakit.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import com.raldeno.appkit.logger.Logger

val Drawable.bitmap: Bitmap?
    get() {
        var bitmap: Bitmap? = null
        try {
            when (this) {
                is BitmapDrawable -> bitmap = this.bitmap
                is VectorDrawable -> {
                    val vectorBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                    with(Canvas(vectorBitmap)) {
                        // Bounds must match the canvas size so that draw fills the whole bitmap.
                        setBounds(0, 0, width, height)
                        this@bitmap.draw(this)
                    }
                    bitmap = vectorBitmap
                }
            }
        } catch (ex: Exception) {
            Logger.error("Get bitmap from Drawable error", ex)
        }
        return bitmap
    }
