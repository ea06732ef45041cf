/*
 * Keys list items by productId alone and ignores the index, so productIds must be unique.
 */
package com.raldeno.listingslice.visualsearch.result

import com.raldeno.pandakit.uimodel.ProductItemUiModel

/** (index, item) → productId，作为列表项的 key */
internal object ProductKeyOf : (Int, ProductItemUiModel) -> Any {
    override fun invoke(index: Int, item: ProductItemUiModel): Any = item.productId
}
