/*
 * Models a payment instrument with its amounts, data, installment details, method, option, payer,
 * shopper interaction and status, all nullable except installments.
 */
package com.raldeno.appservice.payment

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Instrument(
    val amounts: List<InstrumentAmount>?,
    val data: InstrumentData?,
    val installments: InstrumentInstallment,
    val method: String?,
    val option: String?,
    val payer: Payer?,
    val shopperInteraction: ShopperInteraction?,
    val status: Status?
) {
    /**
     * Status constants are read from capitalized JSON strings such as "Settled"; the
     * FallbackNullEnum qualifier governs values outside this list.
     */
    @FallbackNullEnum
    enum class Status {
        @Json(name = "Created")
        CREATED,
        @Json(name = "Pending")
        PENDING,
        @Json(name = "Cancelled")
        CANCELLED,
        @Json(name = "Authorized")
        AUTHORIZED,
        @Json(name = "Settled")
        SETTLED,
        @Json(name = "Refunded")
        REFUNDED
    }
}
