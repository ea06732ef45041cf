package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.raldeno.appkit.ui.compose.view.HorizontalDivider

/**
 * Lazy grid item. Index 0 renders FeedsImageViewSixFirstRow over the full URL list, and every
 * later index renders one row below a divider.
 */
private class FeedsImageViewGridItem(
    private val columns: Int,
    private val imageUrls: List<String>,
    private val dividerThickness: Float,
    private val itemWidth: Float,
    private val itemHeight: Float,
    private val itemSpacing: Float,
    private val onIndexClick: (index: Int) -> Unit,
    private val flags: Int
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int
    ) {
        renderGridItem(p1, p2, p3, p4)
    }

    @Composable
    fun renderGridItem(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedBits: Int
    ) {
        var changed: Int = changedBits
        // When the caller leaves the 0x70 bits clear, they are filled from composer.d(index): 0x20
        // on true, 0x10 on false.
        if (changedBits and 0x70 == 0) {
            changed = changedBits or (if (composer.d(index)) 0x20 else 0x10)
        }
        // Skip when the index is unchanged and the composer allows skipping
        if (changed and 0x2d1 != 0x90 || !composer.observe()) {
            // traceEventStart and traceEventEnd both run only while tracing is in progress, around
            // the whole body.
            if (isTraceInProgress()) {
                traceEventStart(89641419, changed, -1, "com.raldeno.accountslice.views.inappmessage.FeedsImageView.<anonymous>.<anonymous> (FeedsView.kt:207)")
            }
            // Each branch opens with two z calls and closes with two T calls, so both paths end
            // with matching counts.
            if (index == 0) {
                composer.z(247021863)
                composer.z(1157296644)
                val changed2 = composer.U(onIndexClick)
                var value: Any? = composer.A()
                // Rebuilt only when the U check on onIndexClick is true or A returns
                // Composer.Companion.a().
                if (changed2 || value === Composer.Companion.a()) {
                    value = { index2: Int ->
                        onIndexClick.invoke(index2)
                    }
                    composer.r((value))
                }
                composer.T()
                FeedsImageViewSixFirstRow(
                    columns = columns,
                    imageUrls = imageUrls,
                    dividerThickness = dividerThickness,
                    itemWidth = itemWidth,
                    itemHeight = itemHeight,
                    itemSpacing = itemSpacing,
                    onIndexClick = (value as (Int) -> Unit),
                    composer = composer,
                    changed = 64
                )
                composer.T()
            } else {
                composer.z(247022238)
                HorizontalDivider(
                    color = dividerColor,
                    thickness = dividerThickness,
                    modifier = null,
                    composer = composer,
                    changed = 48,
                    defaultsChanged = 1,
                )
                // The row starts at URL index * columns. With columns 3 and index 2 it starts at
                // the seventh URL, and past the end the list is empty.
                val list = imageUrls.drop(index * columns)
                val columnCount = columns
                // Height goes to firstSize and width to thirdSize here; FeedsImageViewListItem
                // passes them the other way round.
                val firstSize = itemHeight
                val secondSize = dividerThickness
                val thirdSize = itemWidth
                val spacing = itemSpacing
                composer.z(1157296644)
                val changed2 = composer.U(onIndexClick)
                var value: Any? = composer.A()
                if (changed2 || value === Composer.Companion.a()) {
                    value = { index2: Int ->
                        onIndexClick.invoke(index2)
                    }
                    composer.r((value))
                }
                composer.T()
                FeedsImageRowView(
                    imageUrls = list,
                    columnCount = columnCount,
                    firstSize = firstSize,
                    secondSize = secondSize,
                    thirdSize = thirdSize,
                    spacing = spacing,
                    rowIndex = index,
                    onIndexClick = (value as (Int) -> Unit),
                    composer = composer,
                    changed = changed shl 0xf and 0x380000 or 8,
                    defaultsChanged = 0
                )
                composer.T()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.K()
        }
    }
}
