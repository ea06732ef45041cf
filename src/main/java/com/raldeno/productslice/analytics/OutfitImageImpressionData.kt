/*
 * Impression payload for outfit images, built in one of two ways: from a product item, tagged PDP
 * with its prices as strings, or from an image title, tagged STL_POPUP.
 */
package com.raldeno.productslice.analytics

import com.raldeno.pandakit.analytics.GTVModel.SourceGroupDescription
import com.raldeno.pandakit.uimodel.ProductItemUiModel

data class OutfitImageImpressionData(
    val imageTitle: String? = null,
    val productId: String? = null,
    val sourceGroupDescription: SourceGroupDescription,
    val price: String = "",
    val priceWithoutDiscount: String = ""
) {
    companion object {
        /**
         * imageTitle stays null here; prices are turned into text with toString.
         */
        internal fun fromProductItem(model: ProductItemUiModel) =
            OutfitImageImpressionData(
                productId = model.productId,
                sourceGroupDescription = SourceGroupDescription.PDP,
                price = model.price.toString(),
                priceWithoutDiscount = model.priceWithoutDiscount.toString()
            )

        /**
         * productId stays null and both prices keep their empty-string defaults.
         */
        internal fun fromImageTitle(imageTitle: String) =
            OutfitImageImpressionData(
                imageTitle = imageTitle,
                sourceGroupDescription = SourceGroupDescription.STL_POPUP
            )
    }
}
