/*
 * Click handler for a hot category tile. It first hands the tile state to the callback, then logs
 * an analytics event with the tab's row and the tile's column index.
 */
package com.raldeno.categoryslice.view

import com.raldeno.categoryslice.analytics.hotCategoryIndex

internal class HotCategoryClickAction(
    private val onClick: (HotCategoryUiState) -> Unit,
    private val state: HotCategoryUiState,
    private val tab: DefaultTabUiState,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onClick(state)
        analytic_onTabContentClicked(
            row = tab.hotCategoryIndex,
            column = index,
            content = state,
        )
    }
}
