/*
 * Flattens non-mock product items into comma-joined strings for tracking; each kept item adds
 * exactly one entry to every list, so positions line up across the five strings.
 */
package com.raldeno.pandakit.utils

import com.raldeno.pandakit.uimodel.ProductItemUiModel

fun List<ProductItemUiModel>.toTrackingData(): ProductsTrackingData {
    val discount = ArrayList<String>()
    val merchantIds = ArrayList<String>()
    val originalPrice = ArrayList<String>()
    val quantities = ArrayList<String>()
    val productIds = ArrayList<String?>()
    this.forEach { item ->
        if (!item.isMock) {
            val price = item.price
            val originalPriceVal = item.priceWithoutDiscount
            // Price 100 with priceWithoutDiscount 100 gives discount "100" and original price "";
            // price 80 against 100 gives "" and "80".
            discount.add(if (price == originalPriceVal) originalPriceVal.toString() else "")
            merchantIds.add(item.merchantId ?: "")
            originalPrice.add(if (price == originalPriceVal) "" else price.toString())
            quantities.add(item.quantity?.toString() ?: "")
            productIds.add(item.productId)
        }
    }
    return ProductsTrackingData(
        discount.joinToString(","),
        merchantIds.joinToString(","),
        originalPrice.joinToString(","),
        quantities.joinToString(","),
        productIds.joinToString(",")
    )
}
