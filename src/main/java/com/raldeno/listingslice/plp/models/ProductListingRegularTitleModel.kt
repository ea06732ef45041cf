/*
 * Plain listing title that passes its own title and subtitle to ProductListingTitleModel.
 */
package com.raldeno.listingslice.plp.models

class ProductListingRegularTitleModel(
    override val title: String,
    override var subtitle: String
) : ProductListingTitleModel(
    title = title,
    subtitle = subtitle
)
