/*
 * Resolves resource ids into strings, colors, dimensions, drawables and raw-file text through the
 * shared context in appConfig, so callers need no Context of their own. The Int extension
 * functions do the work. The @JvmName top-level functions only forward to them, giving Java
 * callers distinct names.
 */
package com.raldeno.appkit.ui.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.raldeno.appkit.R
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Provide a shortcut to get string from the given id.
 */
fun Int.localizedString(vararg formatArgs: Any?): String {
    // The format args are spread into getString; with none given, the plain string is returned.
    return appConfig.context.getString(this, *formatArgs)
}

fun Int.colorInt(): Int {
    return ContextCompat.getColor(appConfig.context, this)
}

fun Int.colorStateList(): ColorStateList? {
    return ContextCompat.getColorStateList(appConfig.context, this)
}

/**
 * getDimensionPixelSize returns whole pixels, so fractional sizes are rounded.
 */
fun Int.dimen(): Int {
    return appConfig.context.resources.getDimensionPixelSize(this)
}

/**
 * Works from the already rounded pixel value of dimen(), so any rounding there carries into the dp
 * result.
 */
fun Int.dimenDp(): Float {
    return px2dp(dimen())
}

/**
 * Despite the name, getDimension returns unrounded pixels, already scaled for display density.
 */
fun Int.dimenSp(): Float {
    return appConfig.context.resources.getDimension(this)
}

fun Int.drawable(): Drawable? {
    return ContextCompat.getDrawable(appConfig.context, this)
}

/**
 * The tint colour is resolved from colorId, with ff_background as the default. When drawable()
 * gives null, null is returned with no tint applied.
 */
fun Int.tinted(colorId: Int = R.color.ff_background): Drawable? {
    val context = appConfig.context
    return drawable()?.apply {
        DrawableCompat.setTint(this, ContextCompat.getColor(context, colorId))
    }
}

/**
 * Forms of the shortcuts above that take the resource id as an argument.
 */
@JvmName("localizedStringOf")
fun localizedString(id: Int, vararg formatArgs: Any?): String = id.localizedString(*formatArgs)

@JvmName("colorIntOf")
fun colorInt(id: Int): Int = id.colorInt()

@JvmName("colorStateListOf")
fun colorStateList(id: Int): ColorStateList? = id.colorStateList()

@JvmName("dimenOf")
fun dimen(id: Int): Int = id.dimen()

@JvmName("dimenDpOf")
fun dimenDp(id: Int): Float = id.dimenDp()

@JvmName("dimenSpOf")
fun dimenSp(id: Int): Float = id.dimenSp()

@JvmName("drawableOf")
fun drawable(id: Int): Drawable? = id.drawable()

@JvmName("tintedOf")
fun tinted(id: Int, colorId: Int = R.color.ff_background): Drawable? = id.tinted(colorId)

/**
 * Provides a shortcut for read resource from a raw file.
 */
fun stringFromRawRes(@RawRes resId: Int): String {
    // Every exception, including a missing resource, is logged and turned into an empty string, so
    // callers can't tell a failed read from an empty file.
    return try {
        val inputStream = appConfig.context.resources.openRawResource(resId)
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        // use closes the reader, and with it the raw input stream, even when reading throws.
        bufferedReader.use { reader ->
            buildString {
                var currentLine: String? = reader.readLine()
                while (currentLine != null) {
                    // appendLine adds a newline after every line, so "a\r\nb" becomes "a\nb\n" and
                    // the result always ends with a newline unless the file is empty.
                    appendLine(currentLine)
                    currentLine = reader.readLine()
                }
            }
        }
    } catch (e: Exception) {
        Logger.error("Read from raw file failed. " + e.message)
        ""
    }
}
