/*
 * Response body pairing product summaries with search facets; either list may be null when absent.
 */
package com.raldeno.appservice.preferences

import com.raldeno.appservice.product.ProductSummary
import com.raldeno.appservice.search.SearchResult
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class PreferencesProducts(
    val entries: List<ProductSummary>?,
    val facets: List<SearchResult.Facet>?
)
