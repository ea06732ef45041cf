package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.raldeno.appkit.ui.compose.view.HorizontalDivider

/**
 * Lazy list item. Each index is one row of up to columns URLs, with a divider above every row
 * except the first.
 */
private class FeedsImageViewListItem(
    private val dividerThickness: Float,
    private val imageUrls: List<String>,
    private val columns: Int,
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
        renderListItem(p1, p2, p3, p4)
    }

    @Composable
    fun renderListItem(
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
            if (isTraceInProgress()) {
                traceEventStart(-678647468, changed, -1, "com.raldeno.accountslice.views.inappmessage.FeedsImageView.<anonymous>.<anonymous> (FeedsView.kt:238)")
            }
            composer.z(247023019)
            if (index > 0) {
                HorizontalDivider(
                    color = dividerColor,
                    thickness = dividerThickness,
                    modifier = null,
                    composer = composer,
                    changed = 48,
                    defaultsChanged = 1,
                )
            }
            composer.T()
            // With columns 4 and index 1 the row starts at the fifth URL. An index past the end
            // yields an empty list.
            val list = imageUrls.drop(index * columns)
            val columnCount = columns
            // Width goes to firstSize and height to thirdSize, the reverse of
            // FeedsImageViewGridItem.
            val firstSize = itemWidth
            val secondSize = dividerThickness
            val thirdSize = itemHeight
            val spacing = itemSpacing
            composer.z(1157296644)
            val changed2: Boolean = composer.U(onIndexClick)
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
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.K()
        }
    }
}
