/*
 * Receives the listing's user actions from bound rows: taps on access messages and banners, and
 * free-shipping reward claims.
 */
package com.raldeno.listingslice.plp.adapters

import com.raldeno.listingslice.plp.models.BannerItem
import com.raldeno.listingslice.plp.models.ProductListingAccessMessage

interface ProductListingDelegate {
    fun onAccessMessageClicked(model: ProductListingAccessMessage)
    fun onBannerClicked(bannerItem: BannerItem, index: Int)
    fun claimFreeShippingReward(model: ProductListingAccessMessage)
}
