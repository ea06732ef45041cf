/*
 * Lists the merchant-selection modes and the JSON strings that Moshi maps to each one.
 */
package com.raldeno.appservice.common

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json

@FallbackNullEnum
enum class MerchantSelection {

    /**
     * The wire names differ from the constant names, so "BestEffort" maps to BEST_EFFORT.
     */
    @Json(name = "Fixed")
    FIXED,

    @Json(name = "BestEffort")
    BEST_EFFORT,

    @Json(name = "Dynamic")
    DYNAMIC,
}
