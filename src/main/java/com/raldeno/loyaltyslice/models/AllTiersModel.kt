/*
 * Describes one tier's card: its logo, lock label, colours, background and benefit lists.
 * threshold sits outside the constructor, so data-class equality and copy ignore it.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appservice.user.UserTier
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllTiersModel(
    val tier: UserTier,
    val tierLogo: Int?,
    val lockLabel: String?,
    var lockLabelColor: Int?,
    var indicatorColor: Int?,
    var cardBg: Int,
    var logoFilterColor: Int?,
    val benefitList: List<AllTiersBenefitModel>,
    var pcBenefitList: List<AllTiersBenefitModel>
) {
    var threshold: String? = null
}
