/*
 * String keys for five loyalty content types, visible only inside this file.
 */
package com.raldeno.loyaltyslice.repos

private object CustomType {
    const val COUPON_TYPE = "loyaltyCoupons"
    const val EVENT_TYPE = "loyaltyActivities"
    const val CONTENT_TYPE = "loyaltyContents"
    const val PARTNER_TYPE = "loyaltyCooperations"
    const val BRAND_TYPE = "loyaltyExclusiveBrands"
}
