/*
 * Models a page of recommendation sets, each entry a named group of product summaries. Every field
 * is nullable, so keys missing from the JSON become null.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appservice.product.ProductSummary
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendationSets(
    val number: Int?,
    val totalItems: Int?,
    val totalPages: Int?,
    val entries: List<Entry>?,
) {
    @JsonClass(generateAdapter = true)
    data class Entry(
        val id: String?,
        val name: String?,
        val key: String?,
        val source: String?,
        val products: List<ProductSummary>?,
    )
}
