/*
 * Models an exchange response: a base code with a value and optional per-currency items, each
 * value defaulting to 0.0 when omitted.
 */
package com.raldeno.appservice.currency

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Exchange(
    val base: String,
    @NotNullDouble val value: Double = 0.0,
    val exchanges: List<Item>?
) {
    @JsonClass(generateAdapter = true)
    data class Item(
        val currency: String?,
        @NotNullDouble val value: Double = 0.0
    )
}
