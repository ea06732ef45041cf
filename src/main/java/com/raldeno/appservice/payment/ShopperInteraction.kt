/*
 * Maps the JSON strings Ecommerce, Moto and Pos onto enum constants for Moshi.
 */
package com.raldeno.appservice.payment

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json

@FallbackNullEnum
enum class ShopperInteraction {
    @Json(name = "Ecommerce")
    ECOMMERCE,
    @Json(name = "Moto")
    MOTO,
    @Json(name = "Pos")
    POS;
}
