/*
 * Builds partner list items from service Merchant records by joining the address's city and
 * country into one location string. A merchant whose first image has no URL is dropped and yields
 * null.
 */
package com.raldeno.accountslice.models

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.merchant.Merchant

internal data class PartnerItem(
    val merchantName: String,
    val location: String,
    val imageUrl: String,
    val desc: String
) : PartnerBase(), Parameterized {
    companion object {
        fun fromMerchant(merchant: Merchant): PartnerItem? {
            val loc = StringBuilder()
            val address = merchant.address
            if (address != null) {
                address.city?.run {
                    loc.append(name)
                }
                address.country?.run {
                    // The comma goes in only after a city was written, so a country with no city
                    // gives no leading comma.
                    if (loc.isNotEmpty()) {
                        loc.append(",")
                    }
                    loc.append(name)
                }
            }

            // Only the first image's URL is used; no images or a null URL returns null instead of
            // an item.
            return merchant.images?.firstOrNull()?.url?.let {
                PartnerItem(merchant.name.orEmpty(), loc.toString(), it, merchant.description.orEmpty())
            }
        }
    }
}
