/*
 * Converts PriceType to and from JSON through Moshi's @FromJson and @ToJson hooks. Numbers are
 * read as ordinals and strings as names, and any input that matches neither becomes FULL_PRICE.
 */
package com.raldeno.appservice.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class PriceTypeAdapter {
    @FromJson
    fun fromJson(value: Any): PriceType {
        return when {
            value is Int -> {
                PriceType.fromOrdinal(value)
            }

            // A fraction is truncated before the lookup, so 2.7 becomes 2, which is PRIVATE_SALE.
            value is Double -> {
                PriceType.fromOrdinal(value.toInt())
            }

            value is String -> {
                when (value) {
                    C_FULL_PRICE -> PriceType.FULL_PRICE
                    C_SALE -> PriceType.SALE
                    C_PRIVATE_SALE -> PriceType.PRIVATE_SALE
                    C_VIP_PRIVATE_SALE -> PriceType.VIP_PRIVATE_SALE
                    else -> PriceType.FULL_PRICE
                }
            }

            else -> PriceType.FULL_PRICE
        }
    }


    @ToJson
    fun toJson(value: PriceType): String = when (value) {
        PriceType.FULL_PRICE -> C_FULL_PRICE
        PriceType.SALE -> C_SALE
        PriceType.PRIVATE_SALE -> C_PRIVATE_SALE
        PriceType.VIP_PRIVATE_SALE -> C_VIP_PRIVATE_SALE
    }
}
