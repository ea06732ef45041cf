/*
 * Models one shipping option: the service that ships it, the merchants it covers and its cost
 * figures. Price, discount and base flat rate default to 0.0 and carry NotNullDouble.
 * shippingWithoutCapped and the service's delivery-hour estimates stay nullable and carry
 * NullableDouble.
 */
package com.raldeno.appservice.shipping

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NullableDouble
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShippingOption internal constructor(
    @Json(name = "shippingService") val service: Service,
    val merchants: List<String>,
    val shippingCostType: CostType?,
    val currency: String?,
    @NotNullDouble val price: Double = 0.0,
    @NotNullDouble val discount: Double = 0.0,
    @NotNullDouble val baseFlatRate: Double = 0.0,
    @NullableDouble val shippingWithoutCapped: Double?
) {
    /**
     * Cost types map to their JSON names in the same way as DeliveryType, and this nested enum
     * carries the same FallbackNullEnum marker.
     */
    @FallbackNullEnum
    enum class CostType {
        @Json(name = "PerStore")
        PER_STORE,
        @Json(name = "PerStoreFlatRate")
        PER_STORE_FLAT_RATE,
        @Json(name = "FlatRatePerStore")
        FLAT_RATE_PER_STORE,
        @Json(name = "FlatRateOrder")
        FLAT_RATE_ORDER,
        @Json(name = "FlatRateNational")
        FLAT_RATE_NATIONAL,
        @Json(name = "FlatRateInternational")
        FLAT_RATE_INTERNATIONAL
    }

    /**
     * Service reads the JSON key id into serviceId, its only non-null property.
     */
    @JsonClass(generateAdapter = true)
    data class Service internal constructor(
        @Json(name = "id") val serviceId: String,
        val name: String?,
        val description: String?,
        val type: DeliveryType?,
        val trackingCodes: List<String>?,
        @NullableDouble val minEstimatedDeliveryHour: Double?,
        @NullableDouble val maxEstimatedDeliveryHour: Double?
    )
}
