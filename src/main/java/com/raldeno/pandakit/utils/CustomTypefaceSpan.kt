package com.raldeno.pandakit.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import java.util.HashMap

/**
 * Custom [TypefaceSpan], can span [Typeface].
 *
 * Note:
 *  DO NOT create [CustomTypefaceSpan] using [CustomTypefaceSpan.CustomTypefaceSpan] directly,
 *  use [CustomTypefaceSpan.createFromFontRes] instead.
 *
 * Normally you can create instance like this:
 *
 * ```
 *   val spannableStr = SpannableString("Hello")
 *   CustomTypefaceSpan.createFromFontRes(R.font.eina01_bold)?.also {
 *      spannableStr.onSpan(it, 0, 1)
 *   }
 * ```
 */
class CustomTypefaceSpan private constructor(
    private val typeface: Typeface,
    family: String? = null
) : TypefaceSpan(family) {
    /**
     * @see applyTypeface
     */
    override fun updateDrawState(ds: TextPaint) {
        // Drawing and measuring apply the same rules, so measured text width matches what is
        // drawn.
        applyTypeface(ds, typeface)
    }

    /**
     * @see applyTypeface
     */
    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }

    companion object {
        private val customTypefaceSpanMap: HashMap<Int, CustomTypefaceSpan> = hashMapOf()

        /**
         * Custom Apply [Typeface] to paint, its behaviour is different from [TypefaceSpan.applyCustomTypeFace],
         *
         * [TypefaceSpan.applyCustomTypeFace] always apply the [Typeface.getStyle] from [Paint.getTypeface],
         * then the font effect will be applied to custom font, which means once you specify a bold font, all
         * fonts will be bold even you specify non-bold font.
         *
         * Using this function, only specified attributes are applied.
         */
        fun applyTypeface(paint: Paint, tf: Typeface) {
            // A paint without a typeface counts as style 0, so nothing is faked.
            val oldStyle = paint.typeface?.style ?: 0
            // Keeps only the styles the paint asked for that tf lacks. For example, an old
            // BOLD_ITALIC (3) with a BOLD font (1) gives 3 and not 1 = 2, so only italic is faked.
            val fakeStyle = oldStyle and tf.style.inv()
            if (fakeStyle and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (fakeStyle and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }

            // Set only after reading the old style; assigning first would compare tf with itself
            // and never fake anything.
            paint.typeface = tf
        }

        /**
         * Create custom TypefaceSpan
         * @param id specify font resource id
         */
        fun createFromFontRes(@FontRes id: Int): CustomTypefaceSpan? {
            try {
                // A missing or unloadable font is logged and yields null, so callers must handle
                // an absent span.
                val tf = ResourcesCompat.getFont(appConfig.context, id)
                if (tf != null) {
                    return CustomTypefaceSpan(tf)
                }

                return null
            } catch (e: Exception) {
                Logger.error("fail to create TypefaceSpan[$id]", e)
                return null
            }
        }
    }
}
