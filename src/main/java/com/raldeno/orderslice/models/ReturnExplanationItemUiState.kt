/*
 * Holds the resources and texts for one return explanation entry, each visible part paired with an
 * OrderContentDescription; image, title and subtitle are required, the rest default to null.
 */
package com.raldeno.orderslice.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.raldeno.orderslice.OrderContentDescription

/**
 * Description keys default to the paper-guidance ones, so only callers showing other content must
 * override them.
 */
data class ReturnExplanationItemUiState(
    @DrawableRes val imageRes: Int,
    val imageContentDescription: OrderContentDescription = OrderContentDescription.IV_ORDER_RETURN_GUIDANCE_PAPER,
    @StringRes val titleRes: Int,
    val titleContentDescription: OrderContentDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_PAPER_TITLE,
    val titleTag: String? = null,
    val titleTagContentDescription: OrderContentDescription? = null,
    @StringRes val subtitleRes: Int,
    val subtitleContentDescription: OrderContentDescription = OrderContentDescription.TV_ORDER_RETURN_GUIDANCE_PAPER_CONTENT,
    val ctaText: String? = null,
    val ctaContentDescription: OrderContentDescription? = null,
    val extra: String? = null,
    val extraContentDescription: OrderContentDescription? = null,
)
