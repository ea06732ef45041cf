/*
 * Lists path-segment names for deep-link URIs, all lowercase. They therefore match segments
 * lowercased with the root locale, as DeepLinkParser does with the first segment.
 */
package com.raldeno.farfetchshop.deeplink

object PathSegment {
    const val DLP = "dynamiclanding"
    const val BASKET = "basket"
    const val HOME = "home"
    const val ITEMS = "items"
    const val ME = "me"
    const val SALE = "sale"
    const val SETS = "sets"
    const val SHOPPING = "shopping"
    const val SHOPPING_BAG = "shoppingbag"
    const val USER_ACCOUNT = "useraccount"
    const val WISH_LIST = "wishlist"
    const val SEARCH = "search"
    const val CHECKOUT = "checkout"
}
