/*
 * Models one entry of the terms and conditions section as a sealed class with two variants that
 * share a nullable title. One variant names a PolicyType; the other carries free-text promotion
 * content.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.pandakit.userpolicy.PolicyType
import com.squareup.moshi.JsonClass

/**
 * Item in the terms and conditions section.
 */
sealed class TermsAndConditionsItem(
    open val title: String?,
) {
    /**
     * type is non-null, so this variant cannot be built without a policy type.
     */
    @JsonClass(generateAdapter = true)
    data class TermsAndConditions(
        override val title: String?,
        val type: PolicyType,
    ) : TermsAndConditionsItem(title)

    @JsonClass(generateAdapter = true)
    data class PaymentPromotionTC(
        override val title: String?,
        val content: String?,
    ) : TermsAndConditionsItem(title)
}
