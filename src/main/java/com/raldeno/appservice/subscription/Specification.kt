/*
 * Holds four optional string fields, with no defaults, read from JSON.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Specification(
    val size: String?,
    val countryId: String?,
    val productId: String?,
    val scale: String?,
)
