/*
 * Enumerates the call-to-action kinds as plain constants with no attached data.
 */
package com.raldeno.pandakit.uimodel

enum class CTAType {
    ATB,
    BUY_NOW,
    BACK_IN_STOCK,
    BACK_IN_STOCK_SIMPLE,
    SIMILAR_PRODUCTS,
    SIMILAR_PRODUCTS_SIMPLE,
    PRE_ORDER,
    SAVE_SIZE
}
