/*
 * Turns each incoming ProductUSP into a USPUiState for a downstream collector. All five items must
 * be present, or else null is emitted. The return item is added only when showReturnItem is set,
 * so the list holds four or five entries. Missing titles and texts become empty strings.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.pandakit.content.models.ProductUSP
import com.raldeno.pandakit.content.models.USPItem
import com.raldeno.pandakit.content.models.getSource
import com.raldeno.pandakit.usp.USPUiState
import kotlinx.coroutines.flow.FlowCollector

class UspListCollector(
    private val collector: FlowCollector<USPUiState?>,
    private val showReturnItem: Boolean
) : FlowCollector<ProductUSP?> {
    override suspend fun emit(productUSP: ProductUSP?) {
        val product = productUSP?.product
        val shipping = productUSP?.shipping
        val returnItem = productUSP?.`return`
        val clearance = productUSP?.clearance
        val delivery = productUSP?.delivery

        // Nothing is shown unless all USP items are present
        if (product == null || shipping == null || returnItem == null
            || clearance == null || delivery == null
        ) {
            collector.emit(null)
            return
        }

        // The order is fixed: product, shipping, return, clearance, delivery. With showReturnItem
        // false, clearance directly follows shipping.
        val uspItemList =
            buildList<USPItem> {
                add(product)
                add(shipping)
                if (showReturnItem) {
                    add(returnItem)
                }
                add(clearance)
                add(delivery)
            }
        collector.emit(
            USPUiState(
                productUSP?.title ?: "",
                uspItemList.map {
                    // An item's icon is the source of its first image, or null when it has no
                    // images.
                    USPUiState.ItemUiState(
                        iconUrl = it.media.image?.firstOrNull()?.source,
                        title = it.title ?: "",
                        contentTitle = it.contentTitle ?: "",
                        content = it.content ?: ""
                    )
                }
            )
        )
    }
}
