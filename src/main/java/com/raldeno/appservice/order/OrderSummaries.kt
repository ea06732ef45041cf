/*
 * Holds per-status order counts, where the list, each status and each count may all be absent.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderSummaries(
    val items: List<Summary>?
) {

    @JsonClass(generateAdapter = true)
    data class Summary(
        val status: OrderType?,

        @NullableInt
        val count: Int?
    )
}
