package com.raldeno.listingslice.filter.models

import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.currencySymbol

/**
 * The price range module. Its two fields are titled with the current locale's currency symbol.
 */
class PriceModuleUiState : FilterModuleUiState() {
    val priceLabel: String = LocaleUtil.currentLocale.currencySymbol.orEmpty()
}
