/*
 * Decides whether the user may drag the app bar, based on the UI model captured at construction.
 */
package com.raldeno.listingslice.plp.fragments

import com.raldeno.listingslice.plp.models.ProductListingUIModel
import com.google.android.material.appbar.AppBarLayout

internal class ContentStateDragCallback(private val model: ProductListingUIModel) : AppBarLayout.Behavior.DragCallback() {
    /**
     * Dragging is refused only when the model contains nothing but access messages.
     */
    override fun canDrag(appBarLayout: AppBarLayout): Boolean = !model.containsOnlyAccessMessages
}
