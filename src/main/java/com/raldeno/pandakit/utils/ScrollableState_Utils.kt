package com.raldeno.pandakit.utils

import android.graphics.Rect
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * @param index The index of the item in the list.
 * @return true if this item is more than half visible(visible ratio larger or equals than 0.5) within the view port (including
 * invisible reason by content padding parameters), or false if the item is not found or less than half visible.
 */
fun LazyListState.isMoreThanHalfVisible(index: Int): Boolean {
    val item = layoutInfo.visibleItemsInfo.find { it.index == index } ?: return false
    return isMoreThanHalfVisible(item)
}

/**
 * @param key The stable key of the item in the list.
 * @return true if this item is more than half visible(visible ratio larger or equals than 0.5) within the view port
 * (including invisible reason by content padding parameters), or false if the item is not found or less than half visible.
 */
fun LazyListState.isMoreThanHalfVisibleByKey(key: Any): Boolean {
    val item = layoutInfo.visibleItemsInfo.find { it.key == key } ?: return false
    return isMoreThanHalfVisible(item)
}

/**
 * Only the parts past either viewport edge count as hidden. For example, size 100 with 30 cut at
 * the start and 30 at the end gives a ratio of 0.4, so the result is false.
 */
fun LazyListState.isMoreThanHalfVisible(itemInfo: LazyListItemInfo): Boolean {
    val layoutInfo = layoutInfo
    val visibleStartOffset = itemInfo.offset
    val visibleEndOffset = itemInfo.offset + itemInfo.size
    val invisibleStartOffset = max(0, layoutInfo.viewportStartOffset - visibleStartOffset)
    val invisibleEndOffset = max(0, visibleEndOffset - layoutInfo.viewportEndOffset)
    val invisibleSize = invisibleStartOffset + invisibleEndOffset
    // A zero-size item never counts: the division gives NaN or infinity, so the ratio check fails.
    val visibleRatio = max(0f, (1f - (invisibleSize * 1f / itemInfo.size)))
    return visibleRatio >= 0.5f
}

/**
 * Remembers a [LazyGridState] for the key and map held by [uiState].
 *
 * @param uiState holds the key of the page and the map the scroll position is restored from and saved to.
 */
@Composable
fun rememberAndSaveLazyGridState(uiState: SavableUiState): LazyGridState {
    return rememberAndSaveLazyGridState(uiState.saveStateKey, uiState.stateMap)
}

/**
 * Remembers a [LazyGridState] whose scroll position is restored from [savedMap] under [key],
 * and saved back to [savedMap] when it leaves the composition.
 *
 * @param key current key of page.
 * @param initialFirstVisibleItemIndex The initial first visible item index.
 * @param initialFirstVisibleItemScrollOffset The initial first item's scroll offset.
 */
@Composable
fun rememberAndSaveLazyGridState(
    key: String,
    savedMap: MutableMap<String, ListState>,
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemScrollOffset: Int = 0,
): LazyGridState {
    val state = savedMap[key]
    // The saved entry only seeds the state when it is first remembered; later recompositions keep
    // the existing state.
    val gridState: LazyGridState = androidx.compose.runtime.key(key) {
        rememberLazyGridState(
            initialFirstVisibleItemIndex = state?.index ?: initialFirstVisibleItemIndex,
            initialFirstVisibleItemScrollOffset = state?.scrollOffset
                ?: initialFirstVisibleItemScrollOffset
        )
    }
    // Keyed on the page key, so the position is written under the previous key when the key changes
    // or when leaving composition.
    DisposableEffect(key) {
        onDispose {
            savedMap[key] = ListState(
                index = gridState.firstVisibleItemIndex,
                scrollOffset = gridState.firstVisibleItemScrollOffset
            )
        }
    }
    return gridState
}

/**
 * @param index The index of the item in the list.
 * @return true if this item is more than half visible(visible ratio larger or equals than 0.5) within the view port (including
 * invisible reason by content padding parameters), or false if the item is not found or less than half visible.
 */
fun LazyGridState.isMoreThanHalfVisible(index: Int): Boolean {
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index } ?: return false
    return isMoreThanHalfVisible(item)
}

/**
 * @param key The stable key of the item in the list.
 * @return true if this item is more than half visible(visible ratio larger or equals than 0.5) within the view port
 * (including invisible reason by content padding parameters), or false if the item is not found or less than half visible.
 */
fun LazyGridState.isMoreThanHalfVisibleByKey(key: Any): Boolean {
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.key == key } ?: return false
    return isMoreThanHalfVisible(item)
}

@OptIn(ExperimentalFoundationApi::class)
fun LazyGridState.isMoreThanHalfVisible(itemInfo: LazyGridItemInfo): Boolean {
    val layoutInfo = layoutInfo
    // Only vertical grids are measured; a horizontal grid always returns false.
    if (layoutInfo.orientation != Orientation.Vertical) return false
    // The y offset and row height are used because only vertical scrolling is handled.
    val visibleStartOffset = itemInfo.offset.y
    val visibleEndOffset = itemInfo.offset.y + itemInfo.size.height
    val invisibleStartOffset = max(0, layoutInfo.viewportStartOffset - visibleStartOffset)
    val invisibleEndOffset = max(0, visibleEndOffset - layoutInfo.viewportEndOffset)
    val invisibleSize = invisibleStartOffset + invisibleEndOffset
    val visibleRatio = max(0f, (1f - (invisibleSize * 1f / itemInfo.size.height)))
    return visibleRatio >= 0.5f
}

/**
 * @param rootRect Specify the rootRect as the visible area to compare against the Layout's position.
 * @return true if at least half of the layout's width and height lies within its window bounds and its center lies
 * within [rootRect], otherwise false.
 */
fun LayoutCoordinates.isMoreThanHalfVisible(rootRect: Rect): Boolean {
    // These bounds are clipped to the window, while size is the full laid-out size.
    val layoutRect = this.boundsInWindow()

    // Width 200 needs at least 100 px inside the window, and the rounded midpoint of the clipped
    // bounds must lie within rootRect.
    val isCenterVisibleHorizontally = this.size.width / 2 <= (layoutRect.right - layoutRect.left) && (layoutRect.right + layoutRect.left).roundToInt() / 2 in rootRect.left..rootRect.right
    val isCenterVisibleVertically = this.size.height / 2 <= (layoutRect.bottom - layoutRect.top) && (layoutRect.bottom + layoutRect.top).roundToInt() / 2 in rootRect.top..rootRect.bottom
    return isCenterVisibleHorizontally && isCenterVisibleVertically
}
