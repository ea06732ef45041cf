package com.raldeno.listingslice.plp.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.listingslice.R

/**
 * FC PLP专用的UI数据类
 */
data class FCHeaderUiState(
    override val title: String = R.string.listing_plp_fc_title.localizedString(),
    val introduction: String = R.string.listing_plp_fc_introduction.localizedString(),
    override var subtitle: String = "",
    override var productCount: Int = 0,
) : ProductListingTitleModel(title, subtitle, productCount) {

}
