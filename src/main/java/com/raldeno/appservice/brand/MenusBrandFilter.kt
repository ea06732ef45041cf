package com.raldeno.appservice.brand

/**
 * Filter for the brands menu request.
 */
enum class MenusBrandFilter(val rawValue: String) {
    /**
     * Each rawValue is the snake_case form of its constant's name.
     */
    NEW_SEASON("new_season"),
    SALES_ONLY("sales_only"),
    PRIVATE_SALES_ONLY("private_sales_only"),
    VIP_SALES_ONLY("vip_sales_only"),
    ALL("all")
}
