/*
 * Lists the page's sections in declaration order, each optionally tied to a string resource used
 * as its tab title.
 */
package com.raldeno.productslice.model

import androidx.annotation.StringRes
import com.raldeno.productslice.R

// -1 marks elements without a tab title
enum class PDPUiElement(@StringRes var tabTitleResId: Int = -1) {
    HEADER,
    MAIN_INFO,
    OUTFIT(R.string.product_pdp_title_shopthelook_tab),
    DETAIL(R.string.product_pdp_descriptionTab),
    RECOMMENDATION(R.string.product_pdp_outfitAndRecoTab),
    NOTICE(R.string.product_pdp_infoTab)
}
