/*
 * Model of an outfit with a nullable id, main product id, description and list of entries. Each
 * entry carries a type of CONTENT or PRODUCT, plus an optional product summary and an optional
 * content summary.
 */
package com.raldeno.appservice.product

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appservice.discovery.DiscoveryListing
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Outfit(
    val id: Int?,
    val mainProductId: Int?,
    val description: String?,
    val entries: List<Entry>?
) {

    @JsonClass(generateAdapter = true)
    data class Entry(
        val type: Type?,
        val product: ProductSummary?,
        val content: DiscoveryListing.ContentSummary?
    ) {

        @FallbackNullEnum
        enum class Type {
            @Json(name = "Content")
            CONTENT,
            @Json(name = "Product")
            PRODUCT,
        }

    }

}
