package com.raldeno.loyaltyslice.adapters

/**
 * [CouponType] represents the enum of coupon type
 */
enum class CouponType(val position: Int) {
    /**
     * Positions repeat: the valid pair and the invalid pair both use 0 and 1. Only isValid tells
     * them apart in find.
     */
    PROMOTION(0),
    PACKAGE(1),
    /** consumed coupons */
    CONSUMED_PROMOTION(0),
    /** expired coupons */
    EXPIRED_PROMOTION(1);

    companion object {
        /**
         * get raw string as enum value
         * @param raw the raw string
         * @return coupon type enum value, if raw is invalid then return PROMOTION
         */
        fun fromRaw(raw: String?): CouponType {
            // Matching ignores case. Null or an unknown name yields PROMOTION.
            return values().firstOrNull { it.name.equals(raw,ignoreCase = true)} ?: PROMOTION
        }

        /**
         * find coupon enum value by position and valid status
         * @param position the coupon position
         * @param isValid valid status
         */
        fun find(position: Int?, isValid: Boolean): CouponType? {
            values().forEach {
                // A null position never matches, so the result is null. Example: find(1, false)
                // returns EXPIRED_PROMOTION.
                if (position != null && it.position == position && isValid == it.isValid()) {
                    return it
                }
            }
            return null
        }
    }
}
