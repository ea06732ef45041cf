/*
 * Reports when a composable's center falls inside a window rectangle published by an enclosing
 * root. ImpressionRootNode records its own window bounds, passes them through rectTransform and
 * provides the result through LocalImpressionRoot. The modifier reads that rectangle, marks an
 * element visible when it has size and its center lies inside, and calls back each time that flag
 * turns true while the lifecycle is at least STARTED.
 */
package com.raldeno.appkit.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import com.raldeno.appkit.ui.utils.ObserveLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Null outside any root and before the root's first layout pass; elements then never count as
 * visible.
 */
val LocalImpressionRoot = compositionLocalOf<Rect?> { null }

@Composable
fun ImpressionRootNode(
    modifier: Modifier = Modifier,
    /**
     * Defines a transform for the visible part of the node to determine
     * visibility of the content.
     *
     * For example, this could be used to add a top/bottom/horizontal padding to the visible
     * rectangle. Thus components that is within that padding area is considered invisible
     * even if it is technically visible.
     */
    rectTransform: (Rect?) -> Rect? = { it },
    content: @Composable () -> Unit,
) {
    // Writing the measured bounds here triggers recomposition, so descendants receive the updated
    // rectangle.
    var node by remember { mutableStateOf<Rect?>(null) }

    Box(
        modifier = modifier.onGloballyPositioned {
            node = it.boundsInWindow()
        }
    ) {
        // rectTransform also receives null before the first positioning pass.
        CompositionLocalProvider(LocalImpressionRoot provides rectTransform(node)) {
            content()
        }
    }
}

fun Modifier.onMoreThanHalfVisible(
    lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_START,
    keyProvider: (() -> Any?)? = null,
    onMoreThanHalfVisible: () -> Unit,
): Modifier = composed {
    val key = keyProvider?.invoke()
    val rootNode = LocalImpressionRoot.current
    // Keyed on key, so a new key resets the flag to false.
    val moreThanHalf = remember(key) { mutableStateOf(false) }
    // Each matching lifecycle event bumps this counter, which restarts the effect below so an
    // element that is already visible reports again.
    val lifecycleTrigger = remember { mutableStateOf(0) }
    val lifecycleOwner = LocalLifecycleOwner.current

    lifecycleOwner.ObserveLifecycle(lifecycleEvent) {
        lifecycleTrigger.value++
    }

    // On restart, snapshotFlow first emits the current value, so a true flag fires at once if the
    // lifecycle is STARTED.
    LaunchedEffect(rootNode, lifecycleTrigger.value, key) {
        // Fire the callback whenever moreThanHalf turns true while the lifecycle is at least started
        snapshotFlow { moreThanHalf.value }
            .distinctUntilChanged()
            .collectLatest { isMoreThanHalf ->
                if (isMoreThanHalf && lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    onMoreThanHalfVisible()
                }
            }
    }

    onGloballyPositioned { layoutCoordinates ->
        if (rootNode == null) {
            moreThanHalf.value = false
        } else {
            val pos = layoutCoordinates.positionInWindow()
            // For example, position (0,100) with size 200x80 gives a center of (100,140), and that
            // point must lie within the root's edges, edges included.
            val centerX = pos.x + layoutCoordinates.size.width / 2f
            val centerY = pos.y + layoutCoordinates.size.height / 2f

            val width = layoutCoordinates.size.width
            val height = layoutCoordinates.size.height

            // Zero-size layouts never count as visible.
            val hasSize = width > 0 && height > 0
            val isInside = centerX >= rootNode.left && centerX <= rootNode.right &&
                centerY >= rootNode.top && centerY <= rootNode.bottom

            moreThanHalf.value = hasSize && isInside
        }
    }
}
