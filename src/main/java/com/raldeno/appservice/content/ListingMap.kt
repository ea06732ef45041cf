/*
 * Holds four optional identifiers read from JSON objects with capitalized keys, converted by a
 * generated Moshi adapter.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListingMap(
    @Json(name = "CategoryId") val categoryId: String?,
    @Json(name = "DesignerId") val designerId: String?,
    @Json(name = "BoutiqueId") val boutiqueId: String?,
    @Json(name = "SetId") val setId: String?
)
