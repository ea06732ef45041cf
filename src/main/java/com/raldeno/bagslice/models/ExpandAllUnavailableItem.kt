/*
 * Bag list item tagged for expand-all, carrying a single expansion flag.
 */
package com.raldeno.bagslice.models

data class ExpandAllUnavailableItem(
    val hasExpand: Boolean
) : BagItemUIModel("ITEM_EXPAND_ALL_TAG")
