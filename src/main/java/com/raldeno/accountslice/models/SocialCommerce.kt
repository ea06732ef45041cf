/*
 * Account item model pairing a title with its list of affiliate entries.
 */
package com.raldeno.accountslice.models

import com.raldeno.pandakit.utils.Feature

data class SocialCommerce(
    val title: String
) : AccountItemModel() {
    /**
     * The coupon entry is left out while the new-entrance feature flag is enabled.
     */
    val items: List<SocialCommerceItem> = listOfNotNull(
        SocialCommerceItem.AFFILIATE_PLAN,
        SocialCommerceItem.AFFILIATE_COUPON.takeIf { !Feature.SOCIAL_COMMERCE_NEW_ENTRANCE.isEnabled() },
        SocialCommerceItem.AFFILIATE_INCOME,
    )
}
