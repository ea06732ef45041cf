package com.raldeno.appkit.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.compose.ui.graphics.Color as ComposeColor
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.colorInt
import kotlin.math.roundToInt

/**
 * Converts hex color string to android @ColorInt
 * Set [factor] value from 0f to 1f to change the alpha of the returned color. The default is opaque (1f)
 */
@ColorInt
fun combineAlpha(colorString: String, factor: Float = 1f): Int {
    // Any alpha in the parsed string is dropped; only its RGB is kept. An unparseable string gives
    // the default fallback's RGB.
    val color = convertToColorInt(colorString)

    // Example: factor 0.5f gives 127.5, which rounds to alpha 128.
    val alpha = (255 * factor).roundToInt()
    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)

    return Color.argb(alpha, red, green, blue)
}

/**
 * Returns `color` value from the string,
 * `fallbackColor` if a conversion is not possible.
 */
fun convertToColor(
    colorString: String?,
    @ColorInt fallbackColor: Int = colorInt(R.color.text1)
): ComposeColor {
    val colorInt = convertToColorInt(colorString, fallbackColor)
    return ComposeColor(colorInt)
}


/**
 * Returns @ColorInt value from the String, if there is any failure in the process returns the fallbackColor param
 */
fun convertToColorInt(
    colorString: String?,
    @ColorInt fallbackColor: Int = colorInt(R.color.text1)
): Int {
    // Stays the fallback for a null string or one that Color.parseColor rejects.
    var color: Int = fallbackColor

    if (colorString != null)
        try {
            // Adds a leading "#" when missing, so "FF0000" and "#FF0000" parse the same.
            color = Color.parseColor(if (!colorString.startsWith("#")) "#$colorString" else colorString)
        } catch (e: Exception) {
            // Ignored
        }

    return color
}
