package com.raldeno.loyaltyslice.viewmodels

/**
 * A new page starts at page number 0, not loading, and assumes more data until set otherwise.
 */
data class CouponPage(
    var pageNumber: Int = 0,
    val pageSize: Int = COUPON_PAGE_SIZE,
    var isLoading: Boolean = false,
    var hasMoreData: Boolean = true,
)
