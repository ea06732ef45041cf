package com.raldeno.appkit.utils

/**
 * Length of the decimal part of a formatted string.
 */
enum class FractionDigits {

    /**
     * Omit the decimal part.
     */
    ZERO,

    /**
     * Display decimal part only for 3-letter currencies.
     */
    SHORT,

    /**
     * Display decimal part only for 3-letter currencies.
     *
     * Rounding to the nearest increment for 3-letter currencies.
     */
    MEDIUM,

    /**
     * Show the currency decimal part and round to nearest increment.
     */
    LONG
}
