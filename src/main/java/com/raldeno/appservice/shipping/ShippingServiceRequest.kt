package com.raldeno.appservice.shipping

import com.squareup.moshi.JsonClass

/**
 * @property id - Shipping Service Id
 */
@JsonClass(generateAdapter = true)
data class ShippingServiceRequest (
    val id: String
)
