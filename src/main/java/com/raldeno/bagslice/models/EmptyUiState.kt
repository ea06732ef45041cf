/*
 * Bag list item for the empty-bag state, defaulting to the bag icon and the empty-bag tip string.
 */
package com.raldeno.bagslice.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.raldeno.bagslice.R

data class EmptyUiState(
    @DrawableRes val iconRes: Int = R.drawable.ic_bag,
    @StringRes val tips: Int = R.string.bag_shoppingBagIsEmpty,
) : BagItemUIModel("ITEM_WITHOUT_HEADER_TAG")
