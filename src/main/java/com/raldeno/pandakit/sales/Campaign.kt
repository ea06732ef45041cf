package com.raldeno.pandakit.sales

/**
 * All campaigns of an App.
 */
enum class Campaign {
    /**
     * Chosen when no benefit applies and the country sale is off.
     */
    NONE,
    SALE,
    PRIVATE_SALE,
    VIP_PRIVATE_SALE
}
