/*
 * Defines the callbacks that bag items use to report user actions, such as note, product, message
 * and recommendation taps, menus, selection, size choice, item updates, similar search and live
 * chat.
 */
package com.raldeno.bagslice.common

import androidx.annotation.StringRes
import androidx.compose.ui.geometry.Rect
import com.raldeno.appservice.product.Product
import com.raldeno.bagslice.models.BagRecommendationWidget
import com.raldeno.bagslice.models.ProductItem
import com.raldeno.bagslice.models.ShippingNoteItem

interface BagItemActions {
    fun onShippingNoteClick(item: ShippingNoteItem.ShippingNote)
    fun onExpandUnavailableItems(hasExpand: Boolean)
    fun onReloadClick()
    fun onItemClick(item: ProductItem)
    /**
     * The value must be a string resource id.
     */
    fun onShowMessage(@StringRes stringRes: Int)
    fun onContextualMessageClick(message: Product.DragonLabel.ContextualMessage)
    /**
     * Callers that omit the position report index 0.
     */
    fun onRecommendationClick(clickedUIModel: BagRecommendationWidget, index: Int = 0)

    fun onShowItemMenu(item: ProductItem, rect: Rect)
    fun onItemSelect(item: ProductItem)
    fun showSizeSelectDialog(itemId: String)
    fun updateItem(updatingItem: ProductItem)

    fun onFindSimilarClick(productId: String)
    fun onLiveChatClick()
}
