/*
 * Request body carrying one phone number, serialized to JSON by Moshi.
 */
package com.raldeno.appservice.mobile

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileRequest(
    val phoneNumber: String
)
