/*
 * Model of a fitting with nullable type and description strings.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Fitting(
    val type: String?,
    val description: String?
)
