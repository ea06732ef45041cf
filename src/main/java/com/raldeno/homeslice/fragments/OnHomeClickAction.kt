package com.raldeno.homeslice.fragments

import com.raldeno.homeslice.analytics.ItemType
import com.raldeno.homeslice.models.HomeWidget

/**
 * Callback for handling the click action triggered by home modules.
 *
 * Allows handling clicks by item type only, or by item type and index (if needed).
 */
interface OnHomeClickAction {
    /**
     * Listener for when a module is clicked.
     *
     * @param homeWidget The [HomeWidget]. Cannot be null.
     * @param itemType The [ItemType] of the clicked item. Can be null.
     * @param index The index of the selection. Can be null.
     */
    fun onHomeModuleClicked(homeWidget: HomeWidget, itemType: ItemType? = ItemType.ITEM, index: Int? = 0) {}
}
