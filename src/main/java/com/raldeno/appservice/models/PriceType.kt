/*
 * Lists the four price types under their JSON names. toString returns those same names, and
 * fromOrdinal maps an index back to a type, falling back to FULL_PRICE.
 */
package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json

@FallbackNullEnum
enum class PriceType {
    @Json(name = "FullPrice") FULL_PRICE,
    @Json(name = "Sale") SALE,
    @Json(name = "PrivateSale") PRIVATE_SALE,
    @Json(name = "VipPrivateSale") VIP_PRIVATE_SALE;

    override fun toString(): String = when (this) {
        FULL_PRICE -> C_FULL_PRICE
        SALE -> C_SALE
        PRIVATE_SALE -> C_PRIVATE_SALE
        VIP_PRIVATE_SALE -> C_VIP_PRIVATE_SALE
    }

    companion object {
        /**
         * Any index outside 0 to 3, such as 7 or -1, yields FULL_PRICE.
         */
        fun fromOrdinal(value: Int): PriceType = values().firstOrNull { it.ordinal == value } ?: FULL_PRICE
    }
}
