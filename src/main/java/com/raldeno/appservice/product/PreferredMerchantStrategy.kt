/*
 * Merchant-selection strategy enum with one constant; its toString returns jsonName instead of the
 * constant's name.
 */
package com.raldeno.appservice.product

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appservice.common.jsonName
import com.squareup.moshi.Json

@FallbackNullEnum
enum class PreferredMerchantStrategy {

    @Json(name = "lowestPriceWithPromotion")
    LOWEST_PRICE_WITH_PROMOTION;

    override fun toString(): String = jsonName

}
