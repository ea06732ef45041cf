/*
 * Holds product lists as strings, one field per tracked attribute.
 */
package com.raldeno.pandakit.utils

data class ProductsTrackingData(
    val itemPriceList: String,
    val itemStoreList: String,
    val itemSalePriceList: String,
    val itemStockList: String,
    val skuItemList: String,
)
