/*
 * Wraps one nullable instrument identifier, marked for a Moshi JSON adapter.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstrumentId(
    val instrumentId: String?,
)
