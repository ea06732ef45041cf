/*
 * JSON-serializable page view record; only viewType and uniqueViewId lack defaults, and the item
 * fields are carried as single strings.
 */
package com.raldeno.omnitracking.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal open class PageView(
    open var viewType: String,
    open var viewSubType: String? = null,
    open val uniqueViewId: String,
    open var exitInteraction: String? = null,
    var priceType: String? = null,
    var itemPriceList: String? = null,
    var itemStoreList: String? = null,
    var itemSalePriceList: String? = null,
    var itemStockList: String? = null,
    var skuItemList: String? = null
)
