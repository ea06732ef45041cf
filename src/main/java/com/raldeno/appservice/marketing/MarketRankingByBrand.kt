/*
 * Holds one ranking result: a gender, a type string, a brand and a product list, each of which may
 * be null.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appservice.brand.Brand
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketRankingByBrand(
    val gender: GenderType?,
    val type: String?,
    val brand: Brand?,
    val products: List<RankingProduct>?
)
