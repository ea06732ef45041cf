/*
 * Listing title that shows the brand name and carries the brand id and an optional description.
 */
package com.raldeno.listingslice.plp.models

class ProductListingBrandTitleModel(
    val brandId: String,
    val brandName: String,
    override var subtitle: String,
    val description: String?
) : ProductListingTitleModel(
    title = brandName,
    subtitle = subtitle
)
