/*
 * Receipt holding an optional expiry date plus a required id and masked identity fields.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class DefaultPidReceipt(
    val expiryDate: DateTime?,
    val id: String,
    val maskedIdNumber: String,
    val maskedName: String
)
