package com.raldeno.productslice.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * The icon must always be passed but may be null; the tint and findMore default to null.
 */
sealed class IncentiveTip(
    @DrawableRes val icon: Int?,
    @ColorRes val iconTint: Int? = null,
    val title: String,
    val description: String,
    val findMore: Int? = null,
    val onClick: () -> Unit
)
