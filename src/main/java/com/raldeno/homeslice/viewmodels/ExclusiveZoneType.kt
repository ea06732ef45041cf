package com.raldeno.homeslice.viewmodels

/**
 * Raw values never equal constant names, e.g. "eConfigurableTab".
 */
internal enum class ExclusiveZoneType(val rawValue: String) {
    EXCLUSIVE_BRANDS("eExclusiveBrands"),
    FASHION_CONCIERGE("eFashionConcierge"),
    ACCESS_BENEFIT("eAccessBenefit"),
    CONFIGURATION_TAB("eConfigurableTab")
}
