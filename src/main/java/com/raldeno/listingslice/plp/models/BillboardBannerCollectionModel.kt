/*
 * A listing item that carries a list of banners.
 */
package com.raldeno.listingslice.plp.models

data class BillboardBannerCollectionModel(
    val bannerItems: List<BannerItem>,
) : ProductListingItemModel() {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var index = 0
}
