/*
 * Callbacks for opening the liked and wishlist pages; both default to doing nothing.
 */
package com.raldeno.pandakit.events

interface PageEvent {
    fun onLikedOpen() {}
    fun onWishlistOpen() {}
}
