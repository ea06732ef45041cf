/*
 * Card state with an image, optional title and either a product id or a deep link, built by
 * factories from a product summary or a content cell.
 */
package com.raldeno.listingslice.plp.models

import com.raldeno.appservice.product.ProductSummary
import com.raldeno.pandakit.content.models.BsfCell
import com.raldeno.pandakit.content.models.getDefaultImage
import com.raldeno.pandakit.utils.coverImage

data class BrandCardUiState(
    val image: String,
    val title: String?,
    val productId: String? = null,
    val deepLink: String? = null,
) {

    companion object {
        /**
         * A missing cover image becomes an empty string, and deepLink stays null.
         */
        fun fromProductSummary(product: ProductSummary): BrandCardUiState {
            return BrandCardUiState(
                image = product.coverImage ?: "",
                title = product.shortDescription,
                productId = product.id,
            )
        }

        /**
         * productId stays null, and the image is the cell media's default image.
         */
        fun fromBsfCell(cell: BsfCell): BrandCardUiState {
            return BrandCardUiState(
                image = cell.media.getDefaultImage(),
                title = cell.title,
                deepLink = cell.deepLink
            )
        }
    }
}
