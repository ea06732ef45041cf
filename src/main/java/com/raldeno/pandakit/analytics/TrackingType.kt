package com.raldeno.pandakit.analytics

/**
 * Tracking type, carrying its string value.
 */
enum class TrackingType(val value: String) {
    /**
     * Each constant carries a lowercase string in value that differs from its constant name.
     */
    IMMEDIATELY("immediately"),
    DEFER("defer"),
    IMPRESSION("impression")
}
