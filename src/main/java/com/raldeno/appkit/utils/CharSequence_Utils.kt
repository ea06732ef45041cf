package com.raldeno.appkit.utils

import android.graphics.Typeface
import android.graphics.drawable.InsetDrawable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.BulletSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.RoundBgStyle
import com.raldeno.appkit.ui.utils.RoundedBackgroundSpan
import com.raldeno.appkit.ui.utils.RoundedSpanStyle
import com.raldeno.appkit.ui.utils.VerticalCenterImageSpan
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.drawable

/**
 * Get bulletPointSpan of CharSequence
 * @param gapWidth width of bullet
 * @param colorRes color of bullet
 */
fun CharSequence.bulletPointSpan(
    @DimenRes gapWidth: Int = R.dimen.spacing_XS_PLUS,
    @ColorRes colorRes: Int = R.color.text1,
    start: Int = 0,
    end: Int = length
): CharSequence {
    // Spans already on a Spanned receiver are copied, so these helpers can be chained. start and
    // end must be within the text with start <= end, otherwise setSpan throws.
    val spannableString = SpannableString(this)
    spannableString.setSpan(
        BulletSpan(dimen(gapWidth), colorInt(colorRes)),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableString
}

/**
 * Get boldSpan of CharSequence
 */
fun CharSequence.boldSpan(start: Int = 0, end: Int = length): CharSequence {
    val spannableString = SpannableString(this)
    spannableString.setSpan(
        StyleSpan(Typeface.BOLD),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableString
}

/**
 * Get clickSpan of CharSequence
 * @param onClickListener Click event
 */
fun CharSequence.clickSpan(
    onClickListener: View.OnClickListener,
    start: Int = 0,
    end: Int = length
): CharSequence {
    val spannableString = SpannableString(this)
    // Clicks only fire when the TextView uses a movement method such as LinkMovementMethod.
    spannableString.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClickListener.onClick(widget)
        }
    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableString
}

/**
 * Get colorsSpan of CharSequence
 * @param color content color
 */
fun CharSequence.colorsSpan(
    @ColorInt color: Int,
    start: Int = 0,
    end: Int = length
): CharSequence {
    val spannableString = SpannableString(this)
    spannableString.setSpan(
        ForegroundColorSpan(color),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableString
}

/**
 * Custom extension function to create a StaticLayout of CharSequence.
 * @param paint Paint object
 * @param width View Width
 * @param alignment Alignment of the text
 * @param spacingMult Multiplier for line spacing
 * @param spacingAdd Additional line spacing
 * @param includePad Padding included
 * @param maxLines Max Line
 * @param truncateAt TruncateAt option
 * @return A StaticLayout instance
 */
fun CharSequence.newStaticLayout(
    paint: TextPaint,
    width: Int,
    alignment: Layout.Alignment,
    spacingMult: Float,
    spacingAdd: Float,
    includePad: Boolean,
    maxLines: Int? = null,
    truncateAt: TextUtils.TruncateAt = TextUtils.TruncateAt.END
): StaticLayout {
    // setLineSpacing takes the added spacing first and the multiplier second, the reverse of this
    // function's parameter order.
    val builder = StaticLayout.Builder.obtain(this, 0, this.length, paint, width)
        .setAlignment(alignment)
        .setLineSpacing(spacingAdd, spacingMult)
        .setIncludePad(includePad)

    // With null, the builder's default of no line limit applies.
    if (maxLines != null) builder.setMaxLines(maxLines)

    // Truncation only shows when the text runs past the line limit.
    builder.setEllipsize(truncateAt)

    return builder.build()
}

/**
 * Get underLine of CharSequence
 */
fun CharSequence.underLine(start: Int = 0, end: Int = length): CharSequence {
    val spannableString = SpannableString(this)
    spannableString.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableString
}

/**
 * Get relative Size of CharSequence
 * @param proportion percentage
 */
fun CharSequence.relativeSize(
    proportion: Float,
    start: Int = 0,
    end: Int = length
): CharSequence {
    val textString = this
    val spannableString = SpannableString(textString)
    spannableString.setSpan(
        RelativeSizeSpan(proportion),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableString
}

/**
 * Get strikeThru of CharSequence
 */
fun CharSequence.strikeThru(start: Int = 0, end: Int = length): CharSequence {
    val spannableString = SpannableString(this)
    spannableString.setSpan(StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableString
}

/**
 * Get bgTextSpan of CharSequence
 */
fun CharSequence.roundedBgSpan(
    style: RoundedSpanStyle,
    start: Int = 0,
    end: Int = length
): CharSequence {
    val spannableString = SpannableString(this)
    spannableString.setSpan(
        RoundedBackgroundSpan(style),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableString
}

/**
 * Get imageSpan of CharSequence
 */
fun CharSequence.verticalCenterImageSpan(
    @DrawableRes resId: Int,
    drawableSize: Int? = null,
    drawableWidth: Int? = drawableSize,
    drawableHeight: Int? = drawableSize,
    drawablePaddingEnd: Int = 0,
    bgStyle: RoundBgStyle? = null,
    start: Int = 0,
    flags: Int = Spannable.SPAN_INCLUSIVE_EXCLUSIVE
): SpannableStringBuilder = SpannableStringBuilder(this).also { spannableStringBuilder ->
    val drawable = drawable(resId)

    // If the resource does not resolve, the text comes back unchanged with no placeholder
    // inserted.
    if (drawable != null) {
        // The right inset is the padding and the bounds add it to the width, so a 16px drawable
        // with 4px padding gets 20px bounds and keeps a 16px image.
        val insetDrawable = InsetDrawable(drawable, 0, 0, drawablePaddingEnd, 0)
        insetDrawable.setBounds(
            0,
            0,
            (drawableWidth ?: drawable.intrinsicWidth) + drawablePaddingEnd,
            drawableHeight ?: drawable.intrinsicHeight
        )

        // One placeholder character carries the image, so every index at or after start shifts by
        // one.
        val imageTag = " "
        // When use setImageSpan will trim space on both side of text, so use 'insert' to fix this
        spannableStringBuilder.insert(start, imageTag)
        val imageSpan = VerticalCenterImageSpan(insetDrawable, bgStyle)
        // With the default INCLUSIVE_EXCLUSIVE flags, text later inserted at start joins the image
        // span.
        spannableStringBuilder.setSpan(imageSpan, start, start + imageTag.length, flags)
    }
}

/**
 * Get typeface span of CharSequence
 */
fun CharSequence.typefaceSpan(
    typefaceSpan: TypefaceSpan?,
    start: Int = 0,
    end: Int = length
): CharSequence {
    // A null span returns the receiver itself, not a copy.
    if (typefaceSpan == null) return this

    val spannableString = SpannableString(this)
    spannableString.setSpan(
        typefaceSpan,
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    return spannableString
}
