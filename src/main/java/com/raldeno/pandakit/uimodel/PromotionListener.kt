package com.raldeno.pandakit.uimodel

interface PromotionListener {
    fun onCouponClaimed()

    /**
     * Implementers must supply onCouponClaimed and onCouponApplied; the other two default to doing
     * nothing.
     */
    fun couponClickAction(code: String) {
        // no op
    }

    fun onCouponApplied(code: String)

    fun onGetCouponError() {
        // no op
    }
}
