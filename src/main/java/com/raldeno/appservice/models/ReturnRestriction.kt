/*
 * Describes whether an item can be returned, with a title, a description, an availability flag and
 * a restriction category; Moshi generates its adapter.
 */
package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReturnRestriction(
    val title: String?,
    val description: String?,
    @NullableBool
    val isReturnAvailable: Boolean?,
    val restriction: Restriction?
) {
    @FallbackNullEnum
    enum class Restriction {
        FINAL_SALE,
        FINAL_SALE_PC,
        FASHION_CONCIERGE,
        CATEGORY,
        MERCHANT,
        NONE
    }
}
