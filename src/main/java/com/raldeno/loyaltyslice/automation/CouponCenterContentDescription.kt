/*
 * Coupon center UI element keys; each constant's content description value is its own name in
 * lowercase.
 */
package com.raldeno.loyaltyslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble

enum class CouponCenterContentDescription : ContentDescriptionAble {
    TV_COUPON_CENTER_TITLE,
    PAGE_COUPON_PROMOTION,
    PAGE_COUPON_PACKAGE,
    TV_COUPON_PROMOTION,
    TV_COUPON_PACKAGE,
    TV_EMPTY_PAGE_TITLE,
    TV_SHOW_USED_COUPONS;

    /**
     * Stored once per constant when the enum initializes, e.g. TV_SHOW_USED_COUPONS yields
     * "tv_show_used_coupons".
     */
    override val value: String = name.lowercase()

}
