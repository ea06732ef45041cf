/*
 * Describes a recommendation payload for Moshi: a list of product summaries plus entities saying
 * where each recommendation came from. Both lists and every entity property may be null.
 */
package com.raldeno.appservice.product

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductRecommendation(
    val products: List<ProductSummary>?,
    val entities: List<Entity>?
) {
    @JsonClass(generateAdapter = true)
    data class Entity(
        val sourceValue: String?,
        val sourceName: String?,
        val sourceType: SourceType?
    ) {
        @FallbackNullEnum
        enum class SourceType {
            /**
             * The JSON string "RecentlyViewedCategory" maps to this constant, in both directions.
             */
            @Json(name = "RecentlyViewedCategory")
            RECENTLY_VIEWED_CATEGORY
        }
    }
}
