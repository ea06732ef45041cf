/*
 * Describes one amount of an instrument; value has no default, while classification, refunded and
 * settled values default to null.
 */
package com.raldeno.appservice.payment

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstrumentAmount(
    val classification: InstrumentClassification? = null,
    val refundedValue: Double? = null,
    val settledValue: Double? = null,
    val value: Double
) {
    /**
     * Classification is read from the capitalized JSON names Standard, Domestic and International.
     */
    @FallbackNullEnum
    enum class InstrumentClassification {
        @Json(name = "Standard")
        STANDARD,
        @Json(name = "Domestic")
        DOMESTIC,
        @Json(name = "International")
        INTERNATIONAL
    }

}
