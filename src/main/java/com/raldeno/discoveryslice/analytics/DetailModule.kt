package com.raldeno.discoveryslice.analytics

/**
 * Each module carries a fixed source type string and row number; the rows are not consecutive.
 */
internal enum class DetailModule(val sourceType: String, val row: Int) {
    BRAND("BrandName", 1),
    SHOP_THE_LOOK("shopthelook", 6)
}
