package com.raldeno.farfetchshop.app

import com.raldeno.bagslice.BagSlice
import com.raldeno.categoryslice.CategorySlice
import com.raldeno.campaign.CampaignSlice
import com.raldeno.listingslice.ListingSlice
import com.raldeno.checkoutslice.CheckoutSlice
import com.raldeno.loyaltyslice.LoyaltySlice
import com.raldeno.loginslice.LoginSlice
import com.raldeno.messageslice.MessageSlice
import com.raldeno.accountslice.AccountSlice
import com.raldeno.homeslice.HomeSlice
import com.raldeno.orderslice.OrderSlice
import com.raldeno.pandakit.PandaKitSlice
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.wishlistslice.WishListSlice
import com.raldeno.productslice.ProductSlice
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
    CategorySlice,
    CampaignSlice,
    LoginSlice,
    AccountSlice,
    WishListSlice,
    HomeSlice,
    ProductSlice,
    OrderSlice,
    DiscoverySlice,
)
