/*
 * Holds one page of ranked products, with gender, type and paging counts, each possibly null.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketRankingByProduct(
    val gender: GenderType?,
    val type: String?,
    val number: Int?,
    val totalItems: Int?,
    val totalPages: Int?,
    val products: List<RankingProduct>?
)
