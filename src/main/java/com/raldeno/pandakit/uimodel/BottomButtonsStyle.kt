package com.raldeno.pandakit.uimodel

/**
 * The call-to-action buttons at the bottom of the product and size pages, in display order; the
 * Boolean tells whether a button is shown as the primary one. HIDE shows no bar at all.
 */
enum class BottomButtonsStyle(val buttons: List<Pair<CTAType, Boolean>>) {
    DEFAULT(listOf(CTAType.BUY_NOW to false, CTAType.ATB to true)),
    PRE_ORDER(listOf(CTAType.PRE_ORDER to true)),
    OUT_OF_STOCK(listOf(CTAType.BACK_IN_STOCK to true)),
    OUT_OF_STOCK_WITH_SIMILAR_PRODUCTS(listOf(CTAType.SIMILAR_PRODUCTS_SIMPLE to false, CTAType.BACK_IN_STOCK_SIMPLE to true)),
    SIMILAR_PRODUCTS(listOf(CTAType.SIMILAR_PRODUCTS to true)),
    WISHLIST(listOf(CTAType.SAVE_SIZE to false, CTAType.ATB to true)),
    HIDE(emptyList()),
}
