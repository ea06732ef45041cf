/*
 * Holds an optional entry list and three optional integers: number, totalItems and totalPages.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyPromotion(
    val entries: List<Entry>?,
    val number: Int?,
    val totalItems: Int?,
    val totalPages: Int?
)
