/*
 * Extension properties that map each CouponType to its tab title resource, automation descriptions
 * for tab and page, the promo Entry.Status it lists, and its localized empty-state text. Two more
 * report whether the type sits at position 0 and whether it is an active type. titleResId and
 * emptyDes cover every constant explicitly, so adding a constant breaks compilation until they are
 * updated. The other mappings use else and absorb new constants silently.
 */
package com.raldeno.loyaltyslice.adapters

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.promo.Entry
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.automation.CouponCenterContentDescription

internal val CouponType.titleResId: Int
    get() = when (this) {
        CouponType.PROMOTION -> R.string.loyalty_coupon_center_title_active
        CouponType.CONSUMED_PROMOTION -> R.string.pandakit_coupon_center_coupon_ctatitle_consumed
        CouponType.EXPIRED_PROMOTION -> R.string.pandakit_coupon_center_coupon_ctatitle_expired
        CouponType.PACKAGE -> R.string.loyalty_coupon_center_title_claimable
    }

/**
 * Only the two active types get a tab description; consumed and expired give null.
 */
internal val CouponType.tabContentDescription: CouponCenterContentDescription?
    get() = when (this) {
        CouponType.PROMOTION -> CouponCenterContentDescription.TV_COUPON_PROMOTION
        CouponType.PACKAGE -> CouponCenterContentDescription.TV_COUPON_PACKAGE
        else -> null
    }

/**
 * Every type other than PROMOTION, including the consumed and expired ones, gets the package page
 * description.
 */
internal val CouponType.pageContentDescription: CouponCenterContentDescription
    get() = when (this) {
        CouponType.PROMOTION -> CouponCenterContentDescription.PAGE_COUPON_PROMOTION
        else -> CouponCenterContentDescription.PAGE_COUPON_PACKAGE
    }

/**
 * The else branch covers both PACKAGE and EXPIRED_PROMOTION, mapping them to EXPIRED.
 */
internal val CouponType.status: Entry.Status
    get() = when (this) {
        CouponType.PROMOTION -> Entry.Status.VALID
        CouponType.CONSUMED_PROMOTION -> Entry.Status.CONSUMED
        else -> Entry.Status.EXPIRED
    }

/**
 * The string is resolved on each access, not cached.
 */
internal val CouponType.emptyDes: String
    get() = localizedString(
        when (this) {
            CouponType.PROMOTION -> R.string.loyalty_coupon_center_active_empty_tip
            CouponType.CONSUMED_PROMOTION -> R.string.loyalty_coupon_center_consumed_empty_tip
            CouponType.PACKAGE -> R.string.loyalty_coupon_center_claimable_empty_tip
            CouponType.EXPIRED_PROMOTION -> R.string.loyalty_coupon_center_expired_empty_tip
        }
    )

/**
 * Both PROMOTION and CONSUMED_PROMOTION have position 0, so both count as primary.
 */
internal val CouponType.isPrimary: Boolean
    get() = position == 0

/** get valid status */
internal fun CouponType.isValid(): Boolean {
    // Works with CouponType.find. For example, position 1 with isValid true finds PACKAGE, and
    // position 1 with isValid false finds EXPIRED_PROMOTION.
    return this == CouponType.PROMOTION || this == CouponType.PACKAGE
}
