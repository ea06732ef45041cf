/*
 * Holds a non-null installment quantity, marked for a Moshi JSON adapter.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstrumentInstallment (
    val quantity: Int
)
