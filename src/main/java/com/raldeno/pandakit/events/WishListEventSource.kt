package com.raldeno.pandakit.events

/**
 * The wishlist track source
 */
enum class WishListEventSource(val sourceName: String) {
    /**
     * sourceName is the lowercase label given for the wishlist track source.
     */
    PLP("plp")
}
