/*
 * Holds one delivery bundle as decoded by Moshi: its price figures, its selection flag and a
 * delivery window for each item.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * Every property is nullable, so a missing JSON key decodes to null instead of failing.
 */
@JsonClass(generateAdapter = true)
data class DeliveryBundle(
    val id: String?,
    val name: String?,
    val aliasName: String?,
    val isSelected: Boolean?,
    val price: Double?,
    val discount: Double?,
    val finalPrice: Double?,
    val currency: String?,
    val rank: Int?,
    val itemsDeliveryOptions: List<ItemsDeliveryOption>?
) {

    @JsonClass(generateAdapter = true)
    data class ItemsDeliveryOption(
        val itemId: Int?,
        val name: String?,
        val deliveryWindow: DeliveryWindow?,
    )

    @JsonClass(generateAdapter = true)
    data class DeliveryWindow(val type: DeliveryWindowType?, val min: DateTime?, val max: DateTime?)

    @FallbackNullEnum
    enum class DeliveryWindowType {
        @Json(name = "Nominated") NOMINATED,
        @Json(name = "Estimated") ESTIMATED
    }

}
