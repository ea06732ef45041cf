/*
 * Holds the header's title and subtitle as string resource IDs, defaulting to the promo offer
 * detail strings.
 */
package com.raldeno.pandakit.uimodel

import androidx.annotation.StringRes
import com.raldeno.pandakit.R

data class AmountContentHeaderUiState(
    @StringRes val title: Int = R.string.pandakit_bag_promo_offer_detail_line5,
    @StringRes val subTitle: Int = R.string.pandakit_bag_discount_detail_subtitle,
)
