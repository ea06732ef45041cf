/*
 * Lists the coupon call-to-action kinds, with NONE meaning no action.
 */
package com.raldeno.pandakit.ui.view

enum class CouponCTAType {
    SUBSCRIBE,
    PLP,
    FILL_BIRTHDAY,
    UNAVAILABLE,
    CLAIM_REWARD_PACKAGE,
    NONE,
    CHECKOUT_PROMO,
}
