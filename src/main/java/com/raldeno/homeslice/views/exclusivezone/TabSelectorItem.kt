/*
 * Draws one cell of an endlessly scrolling tab strip. The raw list index is wrapped onto the
 * spotlight items, and the cell shows that item's image, scaled up when its raw index equals the
 * selected index.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.homeslice.models.MoreItem
import com.raldeno.homeslice.models.ProductItem
import com.raldeno.homeslice.models.SpotlightItem
import com.raldeno.pandakit.ui.compose.floorMod

internal class TabSelectorItem(
    private val items: List<SpotlightItem>,
    private val selectedIndex: Int
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The infinite pager starts from the middle of the Int range
        val modelIndex = (index - Int.MAX_VALUE / 2).floorMod(items.size)
        // selectedIndex is compared against the raw pager index, not the wrapped one, so only one
        // copy of an item grows to 1f while the other copies stay at 0.8f.
        val scale = animateFloatAsState(
            targetValue = if (index == selectedIndex) 1f else 0.8f
        )
        Box(
            modifier = Modifier
                .animateContentSize(tween(3000))
                .width(tabItemWidth)
                .fillMaxHeight()
                .graphicsLayer(scaleX = scale.scaleOf(), scaleY = scale.scaleOf()),
            contentAlignment = Alignment.Center
        ) {
            // A ProductItem without a coverUrl leaves the box empty.
            when (val item = items[modelIndex]) {
                is ProductItem -> item.coverUrl?.let { GlideAsyncImage(Modifier.fillMaxSize(), model = it) }
                is MoreItem -> GlideAsyncImage(Modifier.fillMaxSize(), model = item.thumbnailUrl)
            }
        }
    }

    /**
     * The state is read during composition, so each animation frame recomposes this item.
     */
    private inline fun State<Float>.scaleOf() = value
}
