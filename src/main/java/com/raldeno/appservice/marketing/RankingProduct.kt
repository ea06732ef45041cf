/*
 * Holds one ranked product. productId is its only non-null property, and RankingProductJsonAdapter
 * throws when that key is missing or null.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appservice.brand.Brand
import com.raldeno.appservice.models.Image
import com.raldeno.appservice.models.ProductPrice
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RankingProduct(
        val productId: String,
        val description: String?,
        val attribute: String?,
        val brand: Brand?,
        val price: ProductPrice?,
        val images: List<Image>?
)
