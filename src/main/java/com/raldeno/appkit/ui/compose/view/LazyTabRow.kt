/*
 * Keeps a horizontally scrolling row of caller-drawn tabs scrolled so the selected tab sits in the
 * middle of the screen. An effect keyed on selectedIndex and a toggled flag reads the selected
 * tab's measured width from the LazyListState and jumps to the centring offset. If the tab is not
 * laid out yet, the effect first animates toward it. Taps only report index and item to the
 * caller, who owns the selection.
 */
package com.raldeno.appkit.ui.compose.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.utils.clickNoIndication

@Composable
fun <T> LazyTabRow(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    values: PaddingValues = PaddingValues(0.dp),
    horizontal: Arrangement.Horizontal = Arrangement.Start,
    vertical: Alignment.Vertical = Alignment.CenterVertically,
    tabList: List<T>,
    selectedIndex: Int,
    itemClickAction: (Int, T) -> Unit,
    content: @Composable (Int, T) -> Unit
) {
    val density = LocalDensity.current
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    val startContentPadding = remember {
        // Worked out once for left-to-right and never recomputed if values changes.
        mutableStateOf(values.calculateStartPadding(LayoutDirection.Ltr))
    }
    val isScrolling = remember { mutableStateOf(false) }

    LaunchedEffect(selectedIndex, isScrolling.value) {
       val itemWidth = state.layoutInfo.visibleItemsInfo.firstOrNull {
            // A negative selectedIndex is treated as 0.
            it.index == selectedIndex.coerceAtLeast(0)
        }?.size ?: 0

        // Offset that puts the selected tab in the middle of the screen
        val x = with(density) {
            ((screenWidth.roundToPx() - itemWidth) / 2) - startContentPadding.value.roundToPx()
        }
        // Example: a 1080px screen, a 200px tab and 48px start padding give x = (1080 - 200) / 2 -
        // 48 = 392, so the tab is scrolled to with offset -392.
        selectedIndex.coerceAtLeast(0).also { selected ->
            if (itemWidth != 0) {
                state.scrollToItem(selected, -x)
            } else if (selected in tabList.indices) {
                // The tab is not laid out yet: scroll to it, then re-run the effect with its measured width
                // (an empty row has no tab to wait for)
                state.animateScrollToItem(selected, -x)
                // Only the change matters: the new key value restarts this effect once the
                // animation ends.
                isScrolling.value = !isScrolling.value
            }
        }
    }

    LazyRow(
        modifier = modifier,
        state = state,
        contentPadding = values,
        horizontalArrangement = horizontal,
        verticalAlignment = vertical,
    ) {
        itemsIndexed(tabList) { index, item ->
            Box(
                modifier = Modifier
                    .clickNoIndication { itemClickAction(index, item) }
            ) {
                // The selected index is not passed in, so content must compare index against it.
                content(index, item)
            }
        }
    }
}
