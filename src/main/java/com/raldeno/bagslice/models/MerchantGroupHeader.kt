/*
 * Sticky bag header holding an optional country flag and group description.
 */
package com.raldeno.bagslice.models

import android.graphics.drawable.Drawable

data class MerchantGroupHeader(
    val countryFlagDrawable: Drawable?,
    val groupDescription: String,
) : BagStickyHeader
