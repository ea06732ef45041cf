/*
 * Holds one recommended brand as Moshi reads it. Every property is nullable, and the JSON key
 * images maps to products.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendationBrand(
  val brandId: String?,
  val brandName: String?,
  @NullableInt
  val numberOfProducts: Int?,
  val dateRange: String?,
  val source: String?,
  @Json(name = "images")
  val products: List<BrandProduct>?
)
