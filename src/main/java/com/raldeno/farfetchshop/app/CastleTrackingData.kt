/*
 * Holds optional name, email and phone, serialized by Moshi's generated adapter.
 */
package com.raldeno.farfetchshop.app

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CastleTrackingData(
    val name: String?,
    val email: String?,
    val phone: String?
)
