/*
 * Request body naming a type, source and gender along with a list of product strings.
 */
package com.raldeno.appservice.preferences

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class PreferenceProductRequest(
    val type: String,
    val source: String,
    val gender: String,
    val products: List<String>
)
