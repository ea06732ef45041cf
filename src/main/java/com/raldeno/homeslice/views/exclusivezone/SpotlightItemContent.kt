package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.raldeno.homeslice.models.SpotlightItem

/**
 * The tab row's item content: each index draws its spotlight item as a TabSelectorItem, the one at
 * [selectedIndex] at full size.
 */
internal fun SpotlightItemContent(
    items: List<SpotlightItem>,
    selectedIndex: Int
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    TabSelectorItem(items, selectedIndex).renderItem(this, index)
}
