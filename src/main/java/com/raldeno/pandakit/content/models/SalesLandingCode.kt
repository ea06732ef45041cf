/*
 * Pairs each sales landing section with its code string and finds a section again from that
 * string.
 */
package com.raldeno.pandakit.content.models

enum class SalesLandingCode(val value: String) {
    WOMAN("saleslanding2-women"),
    MAN("saleslanding2-men"),
    KID("saleslanding2-kids");

    companion object {
        /**
         * Makes an exact, case-sensitive scan of all constants and returns null when none matches.
         */
        fun fromValue(value: String): SalesLandingCode? {
            for (v in values()) {
                if (v.value == value) {
                    return v
                }
            }
            return null
        }

        fun String.toSalesLandingCode(): SalesLandingCode? = fromValue(this)
    }
}
