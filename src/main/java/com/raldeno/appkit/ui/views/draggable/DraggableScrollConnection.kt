/*
 * Nested scroll hook that turns horizontal drags the child row cannot use into an offset held in
 * scrollState. It also reports the end of each drag before the fling starts.
 */
package com.raldeno.appkit.ui.views.draggable

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

internal class DraggableScrollConnection(
    private val uiState: DraggableIndicatorUiState,
    private val scrollState: MutableState<Float>,
    private val onDragEnded: () -> Unit,
) : NestedScrollConnection {

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        // Leftward drag left over once the child stops scrolling moves the offset negative,
        // floored at -maxDraggableWidth. For example, -30 plus -10 with a max of 36 gives -36.
        if (consumed.x == 0f && available.x < 0f && source == NestedScrollSource.Drag) {
            scrollState.value = (scrollState.value + available.x).coerceAtLeast(-uiState.maxDraggableWidth)
        }

        // A rightward drag the child consumes also moves the offset back toward 0, never above it.
        if (consumed.x > 0f && available.x == 0f && source == NestedScrollSource.Drag && scrollState.value <= 0f) {
            scrollState.value = (scrollState.value + consumed.x).coerceAtMost(0f)
        }

        return super.onPostScroll(consumed, available, source)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        onDragEnded()
        return super.onPreFling(available)
    }
}
