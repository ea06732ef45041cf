/*
 * Turns bag items into a UI model and emits it to a LiveData scope. Items are grouped by merchant,
 * flattened in group order, and mapped to product rows that are flagged as pending or expanded.
 * After the emit, it posts any pending scroll target and then a success status.
 */
package com.raldeno.bagslice.viewmodels

import androidx.lifecycle.LiveDataScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appservice.bag.Bag
import com.raldeno.bagslice.models.BagUIModel
import com.raldeno.bagslice.models.ProductItem

internal class BagUiModelEmitter(
    private val items: List<Bag.Item>,
    private val model: BagViewModel
) {
    suspend fun emitUiModel(scope: LiveDataScope<BagUIModel>) {
        val merchantGroups = model.makeMerchantGroups(items)
        val flattenItems = merchantGroups.values.flatten()
        val productItems = flattenItems.map { item ->
            ProductItem.fromBagItem(
                item,
                model.bagRepository.isPendingItem(item.id),
                model.expandedItemAnchor?.first == item.id
            )
        }

        val unavailableItems = model.unavailableBagItems(items)
        val uiModel = model.makeBagUIModel(
            productItems,
            flattenItems,
            merchantGroups,
            items,
            unavailableItems
        )
        // emit UI model first
        scope.emit(uiModel)
        // then scroll to target item if needed
        model.updatedItemEvent?.getContentIfNotHandled()?.let { itemId ->
            val pos = uiModel.bagItems.indexOfFirst { (it as? ProductItem)?.itemId == itemId }
            // An id that is not found gives an index of -1, which becomes 0, so the list scrolls
            // to the top.
            model.scrollToPosition.postValue(Event(pos.coerceAtLeast(0)))
        }
        // everything is done
        model.bagOperationStatus.postValue(Event(Result.Success(Unit)))
    }
}
