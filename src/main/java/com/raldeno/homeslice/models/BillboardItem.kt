/*
 * Describes one billboard category block, built from a market ranking or rejected as null when the
 * category id, name or enough product images are missing.
 */
package com.raldeno.homeslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.marketing.MarketRankingByCategory
import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.R

data class BillboardItem(
    val categoryId: String,
    val title: String,
    val type: String? = null,
    val gender: GenderType? = null,
    val imageList: List<String>? = null
) {
    /**
     * Computed from title at construction and left out of equals and hashCode, which compare only
     * constructor properties.
     */
    val displayName: String = localizedString(R.string.pandakit_homepage_billboard_blockname, title)

    companion object {
        fun fromMarketRanking(rankingByCategory: MarketRankingByCategory): BillboardItem? {
            val categoryId = rankingByCategory.category?.id
            val categoryName = rankingByCategory.category?.name
            // Only categories with more than two product images are shown
            val imageList = rankingByCategory.products
                ?.mapNotNull { it.images?.firstOrNull()?.url }
                ?.takeIf { it.size > 2 }
            // Products whose first image has no URL are dropped before the size check, so three
            // products with one URL missing leave two and the whole category yields null.
            return if (categoryId != null && categoryName != null && imageList != null) {
                BillboardItem(
                    categoryId = categoryId,
                    title = categoryName,
                    type = rankingByCategory.type,
                    gender = rankingByCategory.gender,
                    imageList = imageList
                )
            } else null
        }
    }
}
