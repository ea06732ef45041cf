/*
 * Maps coupon type strings such as "welcome-gift" to enum values.
 */
package com.raldeno.pandakit.uimodel

enum class CouponType(val rawValue: String) {
    WELCOME_GIFT("welcome-gift"),

    BIRTHDAY_GIFT("birthday-gift"),

    FREE_SHIPPING("free-shipping");

    companion object {
        /**
         * Matching is exact and case-sensitive, and an unrecognized string returns null instead of
         * throwing.
         */
        fun fromRawValue(rawValue: String): CouponType? {
            return values().firstOrNull { it.rawValue == rawValue }
        }
    }
}
