/*
 * Holds one ranking result keyed by category: a gender, a type string, a category and products,
 * all nullable.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appservice.category.Category
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketRankingByCategory(
    val gender: GenderType?,
    val type: String?,
    val category: Category?,
    val products: List<RankingProduct>?
)
