/*
 * Quick filter options, each carrying a string value equal to its constant name.
 */
package com.raldeno.appservice.wishlist

enum class QuickFilterType(val value: String){
    IN_BAG("IN_BAG"),
    BOUGHT("BOUGHT"),
    HAVE_STOCK("HAVE_STOCK"),
    SALE("SALE"),
    FAVORITE_DESIGNER("FAVORITE_DESIGNER"),
    PREFERENCE_PRODUCT("PREFERENCE_PRODUCT")
}
