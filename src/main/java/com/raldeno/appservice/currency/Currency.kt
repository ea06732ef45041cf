/*
 * Holds one currency record, with a required id and optional descriptive text fields.
 */
package com.raldeno.appservice.currency

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Currency(
    val id: String,
    val name: String?,
    val isoCode: String?,
    val cultureCode: String?
)
