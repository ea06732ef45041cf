package com.raldeno.loyaltyslice.viewmodels

/**
 * Default size for each CouponPage.
 */
internal const val COUPON_PAGE_SIZE = 20
