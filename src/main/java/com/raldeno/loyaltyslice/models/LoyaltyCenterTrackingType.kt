/*
 * Tracking kinds for loyalty center actions; entries declared without an argument keep a null
 * rawValue, which, being a var, can be reassigned at runtime.
 */
package com.raldeno.loyaltyslice.models

enum class LoyaltyCenterTrackingType(
    var rawValue: String? = null
) {
    MORE_TIERS("more tiers"),
    GROWTH_DETAIL,
    REWARDS_DETAIL,
    COUPON_WG("coupon welcome plp"),
    COUPON_BR("coupon birthday plp"),
    COUPON_FS("freeshipping plp"),
    FEEDBACK("feedback"),
    FAQ("faq"),
    EVENT,
    PARTNER,
    EXCLUSIVE_BRANDS,
    ACCESS_VIDEO("access video")
}
