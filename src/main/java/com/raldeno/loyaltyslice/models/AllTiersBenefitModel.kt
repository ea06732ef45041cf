/*
 * Holds one benefit row of a tier listing: an icon source, a label and two colours. Moshi reads
 * and writes it through its JSON adapter.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.pandakit.content.models.LoyaltyCenter
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllTiersBenefitModel(
    val icon: String?,
    val label: String?,
    var tierColor: Int?,
    var labelColor: Int?
) {
    companion object {
        fun fromLoyaltyCenter(
            loyaltyCenter: LoyaltyCenter,
            tierColor: Int?,
            labelColor: Int?
        ): AllTiersBenefitModel {
            // The icon comes from the first image, so a missing icon or an empty image list leaves
            // it null; each colour goes through colorInt only when it is non-null.
            return AllTiersBenefitModel(
                icon = loyaltyCenter.icon?.image?.firstOrNull()?.source,
                label = loyaltyCenter.title?.getBenefitLabel(),
                tierColor = tierColor?.colorInt(),
                labelColor = labelColor?.colorInt()
            )
        }
    }
}
