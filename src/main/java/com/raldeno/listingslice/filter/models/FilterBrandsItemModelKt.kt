/*
 * Maps availability to a colour resource: available brands use text1, and unavailable ones use
 * fill5.
 */
@file:JvmName("FilterBrandsItemModelKt")

package com.raldeno.listingslice.filter.models

import androidx.annotation.ColorRes
import com.raldeno.listingslice.R

@ColorRes
internal fun getBrandItemTextColorId(isAvailable: Boolean) = when (isAvailable) {
    true -> R.color.text1
    else -> R.color.fill5
}
