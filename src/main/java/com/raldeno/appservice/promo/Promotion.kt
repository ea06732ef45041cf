/*
 * Moshi models for one promotion and its offers, each parsed by a generated adapter. Every field
 * is nullable, so partial JSON still decodes. An `Offer` carries a `type` tag plus one optional
 * payload per priced offer kind.
 */
package com.raldeno.appservice.promo

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Promotion(
    val id: String?,
    val offers: List<Offer>?,
) {
    /**
     * Nothing here checks that the filled payload matches `type`; `OFFER_PRODUCTS` has no payload
     * field at all.
     */
    @JsonClass(generateAdapter = true)
    data class Offer(
        val type: OfferType?,
        val offerMoneyOff: OfferMoneyOff?,
        val offerPercentOff: OfferPercentOff?,
        val offerPercentOffShipping: OfferPercentOffShipping?,
    ) {
        /**
         * The numeric fields default to null, so their keys may be absent from the JSON.
         */
        @JsonClass(generateAdapter = true)
        data class OfferMoneyOff(
            val currencyCode: String?,
            val discountValue: Double? = null,
            val minValue: Double? = null,
            val maxValue: Double? = null,
        )

        /**
         * Like `OfferMoneyOff`, but it has `discountPercentage` in place of `discountValue` and
         * adds `maxDiscountValue`.
         */
        @JsonClass(generateAdapter = true)
        data class OfferPercentOff(
            val currencyCode: String?,
            val discountPercentage: Double? = null,
            val minValue: Double? = null,
            val maxValue: Double? = null,
            val maxDiscountValue: Double? = null,
        )

        /**
         * Same numbers as `OfferPercentOff`, plus the shipping services the offer applies to.
         */
        @JsonClass(generateAdapter = true)
        data class OfferPercentOffShipping(
            val currencyCode: String?,
            val discountPercentage: Double? = null,
            val minValue: Double? = null,
            val maxValue: Double? = null,
            val maxDiscountValue: Double? = null,
            val deliveryCapabilities: List<DeliveryCapabilities>?,
        ) {
            /**
             * Links a `shippingServiceId` to an `isOnlyOption` flag, which is read through the
             * `NullableBool` qualifier.
             */
            @JsonClass(generateAdapter = true)
            data class DeliveryCapabilities(
                @NullableBool
                val isOnlyOption: Boolean?,
                val shippingServiceId: String?,
            )
        }
    }

    @FallbackNullEnum
    enum class OfferType {
        @Json(name = "OfferMoneyOff")
        OFFER_MONEY_OFF,

        @Json(name = "OfferPercentOff")
        OFFER_PERCENT_OFF,

        @Json(name = "OfferPercentOffShipping")
        OFFER_PERCENT_OFF_SHIPPING,

        @Json(name = "OfferProducts")
        OFFER_PRODUCTS,
    }
}
