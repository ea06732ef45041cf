/*
 * Holds the return choices for a merchant order: refund payment types, merchant identifiers and a
 * list of Option entries. Each Option carries allowed countries, four nullable flags and a Type,
 * and because every property is nullable, any field missing from the JSON stays null.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.geography.Country
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi looks for an adapter class named OrderReturnOptionJsonAdapter
 * in this package.
 */
@JsonClass(generateAdapter = true)
data class OrderReturnOption(
        val availableRefundPaymentTypes: List<String>?,
        val merchantId: String?,
        val merchantOrderId: String?,
        val options: List<Option>?) {

    @JsonClass(generateAdapter = true)
    data class Option(
            val allowedCountries: List<Country>?,
            @NullableBool val isAddressMandatory: Boolean?,
            @NullableBool val isMerchantLocationMandatory: Boolean?,
            @NullableBool val isNumberOfBoxesMandatory: Boolean?,
            @NullableBool val isSchedulePickup: Boolean?,
            val type: Type?
    ) {
        @FallbackNullEnum
        enum class Type {
            @Json(name = "Courier")
            COURIER,
            @Json(name = "InStore")
            IN_STORE,
            @Json(name = "CourierDropOff")
            COURIER_DROP_OFF,
            @Json(name = "CourierPickUp")
            COURIER_PICK_UP,
            @Json(name = "Manual")
            MANUAL
        }
    }
}
