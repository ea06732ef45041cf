/*
 * Declares the nested recommendation response types that Moshi codegen adapters map to and from
 * JSON. Every property is nullable.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appservice.product.ProductSummary
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GMRecommendation(
    val sid: String?,
    val brands: List<RecommendationItem>?,
    val categories: List<RecommendationItem>?,
    @Json(name = "strategies") val productEntries: List<ProductEntry>?,
    val products: List<ProductWithSource>?
) {

  @JsonClass(generateAdapter = true)
  data class RecommendationItem(
      val id: String?,
      val products: List<ProductSummary>?
  )

  @JsonClass(generateAdapter = true)
  data class ProductEntry(
      val strategy: String?,
      val products: List<ProductSummary>?,
      val ranking: Ranking?,
      val title: String?
  ) {

    @FallbackNullEnum
    enum class Ranking {
      CONFIG, ALGO
    }
  }

  @JsonClass(generateAdapter = true)
  data class ProductWithSource(
      val id: String?,
      val source: String?
  )
}
