/*
 * Price tag kinds, each with its raw string form.
 */
package com.raldeno.pandakit.utils

enum class PriceTagType(val rawValue: String) {
    PRIVATE_SALE("PrivateSale"),
    REGULAR_SALE("RegularSale"),
    VAT("VAT"),
    DDP("DDP"),
    DAP("DAP");

    companion object {
        /**
         * Exact, case-sensitive match; unknown strings give null.
         */
        fun fromRawValue(rawValue: String): PriceTagType? {
            return values().find { it.rawValue == rawValue }
        }
    }
}
