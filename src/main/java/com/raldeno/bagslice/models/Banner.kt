/*
 * Bag list item wrapping a banner UI state, tagged as headerless.
 */
package com.raldeno.bagslice.models

import com.raldeno.pandakit.taskbanner.BannerUiState

data class Banner(
    val bannerUiState: BannerUiState
) : BagItemUIModel("ITEM_WITHOUT_HEADER_TAG")
