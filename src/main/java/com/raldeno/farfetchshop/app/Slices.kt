package com.raldeno.farfetchshop.app

import com.raldeno.bagslice.BagSlice
import com.raldeno.listingslice.ListingSlice
import com.raldeno.checkoutslice.CheckoutSlice
import com.raldeno.loyaltyslice.LoyaltySlice
import com.raldeno.messageslice.MessageSlice
import com.raldeno.pandakit.PandaKitSlice
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.discoveryslice.DiscoverySlice

/**
 * The slices in the build, in the order UrlSchemeParser runs their parsedUri.
 */
val slices: List<ModuleSlice> = listOf(
    PandaKitSlice,
    BagSlice,
    ListingSlice,
    CheckoutSlice.Companion,
    LoyaltySlice,
    MessageSlice,
    DiscoverySlice,
)
