package com.raldeno.bagslice.common

import androidx.annotation.StringRes
import androidx.compose.ui.geometry.Rect
import com.raldeno.appservice.product.Product
import com.raldeno.bagslice.models.BagRecommendationWidget
import com.raldeno.bagslice.models.ProductItem
import com.raldeno.bagslice.models.ShippingNoteItem

interface BagItemActions {
    fun onShippingNoteClicked(item: ShippingNoteItem.ShippingNote)
    fun onExpandChanged(hasExpand: Boolean)
    fun onRetryClicked()
    fun onProductClicked(item: ProductItem)
    fun showMessage(@StringRes stringRes: Int)
    fun onContextualMessageClicked(message: Product.DragonLabel.ContextualMessage)
    /**
     * Callers that omit the position report index 0.
     */
    fun analytic_onBagRecommendationItemClicked(clickedUIModel: BagRecommendationWidget, index: Int = 0)

    fun onProductPositioned(item: ProductItem, rect: Rect)
    fun onProductWishlistToggled(item: ProductItem)
    fun onItemDeleted(itemId: String)
    fun onItemUpdated(updatingItem: ProductItem)

    fun onProductSaved(productId: String)
}
