/*
 * Pairs a nullable listing type with a nullable gender, both read and written through a Moshi
 * adapter.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillboardListingParameter(
    val listingType: ListingType?,
    val genderType: GenderType?,
) {
    enum class ListingType {
        NEW_IN, SALES, VIP_BRAND, VIP_PRODUCT;

        /**
         * The strings differ from the constant names: for example, SALES gives "sale" and
         * VIP_PRODUCT gives "vip".
         */
        val apiValue: String
            get() = when (this) {
                NEW_IN -> "new_in"
                SALES -> "sale"
                VIP_BRAND -> "vip_brands"
                VIP_PRODUCT -> "vip"
            }
    }
}
