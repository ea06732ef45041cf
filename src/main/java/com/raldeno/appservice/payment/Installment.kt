/*
 * Holds one installment's number, service fee, amounts with and without that fee, and rate, each
 * defaulting to zero; Type's toString yields its short code.
 */
package com.raldeno.appservice.payment

import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NotNullInt
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Installment(
    @NotNullInt val number: Int = 0,
    @NotNullDouble val serviceFee: Double = 0.0,
    @NotNullDouble val amountExclServiceFee: Double = 0.0,
    @NotNullDouble val amountInclServiceFee: Double = 0.0,
    @NotNullDouble val rate: Double = 0.0
) {
    enum class Type(val value: String) {
        HUABEI("hb");

        override fun toString() = value
    }
}
