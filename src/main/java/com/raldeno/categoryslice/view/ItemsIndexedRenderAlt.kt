/*
 * Draws one hot category cell. renderItem fetches items[index], passes the index and state to
 * HotCategoryView, and makes the view clickable with no indication through HotCategoryClickAction.
 */
package com.raldeno.categoryslice.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.raldeno.appkit.ui.utils.clickNoIndication

private class ItemsIndexedRenderAlt(
    private val items: List<HotCategoryUiState>,
    private val onClick: (HotCategoryUiState) -> Unit,
    private val tab: DefaultTabUiState,
) {
    @Composable
    fun LazyGridItemScope.renderItem(index: Int) {
        val state = run { items[index] }
        // The tab goes into the click action so the analytics event can report the tab's row next
        // to this cell's index.
        HotCategoryView(
            modifier = Modifier.Companion.clickNoIndication(onClick = HotCategoryClickAction(
                onClick,
                state,
                tab,
                index,
            )),
            index = index,
            uiState = state,
        )
    }
}
