/*
 * Combines a general terms-and-conditions entry with payment promotion terms in a
 * Moshi-serializable Parameterized model.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentPromotionModel(
    val tc: TermsAndConditionsItem.TermsAndConditions,
    val promotionTC: List<TermsAndConditionsItem.PaymentPromotionTC>,
) : Parameterized {
    /**
     * The general terms always come first, followed by the promotion terms in list order.
     */
    val items: List<TermsAndConditionsItem> get() = listOf(tc) + promotionTC
}
