/*
 * Shows a list as a horizontal lazy grid and, when the list is flagged as overflowing, adds an
 * indicator cell at the end that widens as the user drags past it. DraggableGrid owns one
 * scrollOffset state and shares it with the nested-scroll connection and with DraggableIndicator.
 * The indicator reads the offset to size itself and pick its label. The connection's callback
 * reads the same offset to decide whether to call onTrigger, then zeroes it. A more negative
 * offset means a wider indicator, and reaching -triggerWidth is the threshold for both the label
 * and the action.
 */
package com.raldeno.appkit.ui.views.draggable

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.ExperimentalFoundationApi

import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appkit.utils.vibrate

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T> DraggableGrid(
    modifier: Modifier = Modifier,
    indicatorModifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    cells: GridCells = GridCells.Fixed(1),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(0.dp),
    uiState: DraggableRowUiState<T>,
    state: LazyGridState = rememberLazyGridState(),
    userScrollEnabled: Boolean = true,
    content: @Composable (T, Int) -> Unit
) {
    // Kept across recompositions; 0 means the indicator sits at its resting width, and negative
    // values stretch it.
    val scrollOffset = remember { mutableStateOf(0f) }

    // Disables the overscroll effect for everything inside the grid.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        LazyHorizontalGrid(
            modifier = modifier
                .fillMaxWidth()
                .nestedScroll(
                    DraggableScrollConnection(
                        uiState.indicatorUiState,
                        scrollOffset,
                        {
                            // With triggerWidth 100 and an offset of -120, 120 >= 100, so
                            // onTrigger is called; at -80 it is not. The isOverflowing check means
                            // nothing fires while the indicator cell is absent.
                            if (-scrollOffset.value >= uiState.indicatorUiState.triggerWidth) {
                                if (uiState.isOverflowing) {
                                    uiState.onTrigger()
                                }
                            }

                            // Zeroing the offset shrinks the indicator back to indicatorWidth and
                            // restores defaultLabel. The guard skips the state write when the
                            // offset is already zero.
                            if (scrollOffset.value != 0f) {
                                scrollOffset.value = 0f
                            }
                        },
                    )
                ),
            rows = cells,
            state = state,
            contentPadding = contentPadding,
            horizontalArrangement = horizontalArrangement,
            verticalArrangement = verticalArrangement,
            userScrollEnabled = userScrollEnabled,
        ) {
            itemsIndexed(uiState.list) { index, item ->
                content(item, index)
            }

            if (uiState.isOverflowing) {
                // In a horizontal grid a line is a column, so this item spans every row and
                // occupies a final column alone.
                item(span = {
                    GridItemSpan(currentLineSpan = maxCurrentLineSpan)
                }) {
                    // The start padding from indicatorPadding separates the indicator from the
                    // last list item.
                    Box(
                        modifier = Modifier.padding(start = uiState.indicatorUiState.indicatorPadding),
                        contentAlignment = Alignment.Center,
                    ) {
                        DraggableIndicator(
                            modifier = indicatorModifier,
                            uiState = uiState.indicatorUiState,
                            scrollState = scrollOffset,
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun DraggableIndicator(
    modifier: Modifier = Modifier,
    uiState: DraggableIndicatorUiState,
    scrollState: MutableState<Float>,
) {
    val label = remember {
        // Recomputed whenever scrollState changes, but label.value only changes when the threshold
        // is crossed, so its readers recompose only on a flip. With triggerWidth 100, an offset of
        // -50 gives defaultLabel. At -100 the check -100 > -100 fails, so it gives triggerLabel,
        // which matches the >= test in DraggableGrid.
        derivedStateOf {
            val triggerOffset = uiState.triggerWidth

            if (scrollState.value > -triggerOffset) {
                uiState.defaultLabel
            } else {
                uiState.triggerLabel
            }
        }
    }

    val context = LocalContext.current
    // Keyed on the label, this effect reruns only when the label flips. That gives one vibration
    // per entry into the trigger zone; flipping back to defaultLabel reruns the effect without
    // vibrating.
    LaunchedEffect(label.value) {
        // vibrate the device once if the label has changed to triggerLabel
        if (label.value == uiState.triggerLabel) {
            context.vibrate(isTick = false)
        }
    }

    // With indicatorWidth 60 and an offset of -40, the width is 100 pixels, which px2dp converts
    // before it is applied as dp.
    val indicatorWidth = px2dp(uiState.indicatorWidth - scrollState.value)

    Box(
        modifier = modifier
            .width(indicatorWidth.dp)
            .height(uiState.indicatorHeight)
            .background(
                color = fill6,
                shape = DraggableGridIndicatorShape(),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label.value,
            color = text2,
            style = textStyle.caption,
        )
    }
}
