/*
 * Holds a color option's title and icon, and builds display text once at construction, with the
 * icon drawn inline before the title.
 */
package com.raldeno.listingslice.filter.modules

import android.graphics.drawable.InsetDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.raldeno.appkit.ui.utils.BorderCenterImageSpan
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.listingslice.R

internal data class FilterColorItem(
    @StringRes val titleId: Int,
    @DrawableRes val drawableId: Int,
) {

    val text: CharSequence = SpannableStringBuilder(localizedString(titleId)).apply {
        drawable(drawableId)?.let {
            val textSize = dimen(R.dimen.font_medium)
            // The 5dp right inset leaves a gap after the icon; the bounds grow by the same amount,
            // e.g. 16px text gives 21 by 16 bounds.
            val inlineDrawable = InsetDrawable(it, 0, 0, 5.dp2px.toInt(), 0).also { drawable ->
                drawable.setBounds(0, 0, textSize + 5.dp2px.toInt(), textSize)
            }
            BorderCenterImageSpan(inlineDrawable)
        }?.also {
            // A leading space holds the image span over range 0 to 1; if the drawable is missing,
            // the title stays plain.
            insert(0, " ")
            setSpan(it, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
}
