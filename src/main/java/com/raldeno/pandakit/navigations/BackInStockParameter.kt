/*
 * Builds the argument passed when navigating to a back-in-stock view, taken from a Product; every
 * field may be null.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.uimodel.outOfStockSizes
import com.raldeno.pandakit.utils.toUrlStrings
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackInStockParameter(
    val coverUrl: String?,
    val brandName: String?,
    val productName: String?,
    val outOfStockSizes: List<MerchantSizeVariant>?
) : Parameterized {
    companion object {
        /**
         * coverUrl is the first string from images.toUrlStrings(480), or null when images is null
         * or gives no strings; productName comes from shortDescription.
         */
        fun fromProduct(product: Product) = BackInStockParameter(
            product.images?.toUrlStrings(480)?.firstOrNull(),
            product.brandName,
            product.shortDescription,
            product.outOfStockSizes
        )
    }
}
