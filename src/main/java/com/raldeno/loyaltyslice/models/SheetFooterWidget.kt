/*
 * A bottom-sheet footer item whose text defaults to a localized loading message, exposed to
 * FooterWidget through content.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.adapters.provider.FooterWidget

data class SheetFooterWidget(
    val footerContent: String = localizedString(
        R.string.loyalty_coupon_recommendation_loadingall
    )
) : BottomSheetUIModel(), FooterWidget {
    override val content: String
        get() = footerContent
}
