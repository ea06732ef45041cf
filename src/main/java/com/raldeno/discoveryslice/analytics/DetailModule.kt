package com.raldeno.discoveryslice.analytics

/**
 * Each module carries a fixed module name (its source type) and row number; the rows are not consecutive.
 */
internal enum class DetailModule(val moduleName: String, val row: Int) {
    BRAND("BrandName", 1),
    SHOP_THE_LOOK("shopthelook", 6)
}
