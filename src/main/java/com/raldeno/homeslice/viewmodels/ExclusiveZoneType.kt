package com.raldeno.homeslice.viewmodels

/**
 * Private to this file; raw values never equal constant names, e.g. "eConfigurableTab".
 */
private enum class ExclusiveZoneType(val rawValue: String) {
    EXCLUSIVE_BRANDS("eExclusiveBrands"),
    FASHION_CONCIERGE("eFashionConcierge"),
    ACCESS_BENEFIT("eAccessBenefit"),
    CONFIGURATION_TAB("eConfigurableTab")
}
