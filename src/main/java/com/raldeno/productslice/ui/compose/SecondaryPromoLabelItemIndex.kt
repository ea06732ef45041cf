/*
 * Maps a lazy list item's layout info to its index in the list.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.lazy.LazyListItemInfo

object SecondaryPromoLabelItemIndex : (LazyListItemInfo) -> Int {
    override fun invoke(it: LazyListItemInfo): Int = it.index
}
