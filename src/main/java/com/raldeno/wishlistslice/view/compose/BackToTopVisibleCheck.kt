/*
 * Decides from the grid's first visible item whether a back-to-top control should show, returning
 * false when nothing is visible or the key isn't an Int.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.lazy.grid.LazyGridState

import com.raldeno.appkit.ui.utils.dp2px

internal class BackToTopVisibleCheck(
    private val state: LazyGridState,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val firstItem = state.layoutInfo.visibleItemsInfo.firstOrNull() ?: return false

        val index = firstItem.key as? Int ?: return false

        // True when the key exceeds 0, or when that item's bottom edge (height plus offset) sits
        // less than 62 dp below the viewport top.
        return index > 0 || firstItem.size.height + firstItem.offset.y < 62.dp2px
    }
}
