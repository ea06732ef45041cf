/*
 * Models a paged brand recommendation payload made of four counters, a list of entities and a list
 * of brands. Each entity groups product images under a source, and each brand carries one product
 * image. Every property is nullable, so absent keys become null.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandRecommendation(
    val number: Int?,
    val totalItems: Int?,
    val totalPages: Int?,
    val totalNumberOfProducts: Int?,
    val entities: List<Entity>?,
    val entries: List<Brand>?
) {

    @JsonClass(generateAdapter = true)
    data class Entity(
        val sourceType: SourceType?,
        val sourceValue: String?,
        val sourceName: String?,
        @Json(name = "imageGroups") val products: List<BrandProduct>?
    ) {
        @FallbackNullEnum
        enum class SourceType {
            /**
             * Under Moshi's enum handling, the JSON strings Set and RecentlyViewedBrand map to
             * these constants in both directions.
             */
            @Json(name = "Set")
            SET,

            @Json(name = "RecentlyViewedBrand")
            RECENTLY_VIEWED_BRAND
        }
    }

    @JsonClass(generateAdapter = true)
    data class Brand(
        val id: Int?,
        val name: String?,
        val numberOfProducts: Int?,
        val dateRange: String?,
        val source: String?,
        @Json(name = "image") val product: BrandProduct?
    )

}
