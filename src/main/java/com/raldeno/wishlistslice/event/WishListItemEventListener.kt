package com.raldeno.wishlistslice.event

/**
 * Declares no members, so implementing it adds no methods.
 */
interface WishListItemEventListener
