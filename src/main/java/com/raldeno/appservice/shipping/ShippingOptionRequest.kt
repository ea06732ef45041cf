/*
 * Request body pairing a shipping service with its list of merchants.
 */
package com.raldeno.appservice.shipping

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShippingOptionRequest(
    val shippingService: ShippingServiceRequest,
    val merchants: List<String>,
)
