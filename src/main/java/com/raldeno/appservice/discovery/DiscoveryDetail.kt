/*
 * Moshi-generated adapters read a discovery JSON payload into nested immutable data classes: a
 * detail with an optional video, brand-tagged image sets and product summaries.
 */
package com.raldeno.appservice.discovery

import com.raldeno.appkit.moshi.NotNullBool
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appservice.product.ProductSummary
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * Fields without a default that are non-null must be present, or parsing fails; liked falls back
 * to false when absent.
 */
@JsonClass(generateAdapter = true)
data class DiscoveryDetail(
    val code: String,
    val category: String?,
    val categoryId: String?,
    val tags: List<String>?,
    val video: Video?,
    val images: List<ImageSetWithBrand>?,
    val title: String,
    val description: String?,
    val products: List<ProductSummary>?,
    val publicationDate: DateTime?,
    @NotNullInt val likeCount: Int,
    @NotNullBool val liked: Boolean = false
) {
    /**
     * Both cover image and url are required.
     */
    @JsonClass(generateAdapter = true)
    data class Video(
        val coverImage: ImageSet,
        val url: String
    )

    /**
     * Brands may be null rather than empty.
     */
    @JsonClass(generateAdapter = true)
    data class ImageSetWithBrand(
        val imageSet: ImageSet,
        val brands: List<BrandTag>?
    ) {
        /**
         * Every tag field is nullable.
         */
        @JsonClass(generateAdapter = true)
        data class BrandTag(
            val name: String?,
            val deeplink: String?,
            val x: String?,
            val y: String?
        )
    }
}
