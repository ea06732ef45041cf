package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.raldeno.appkit.ui.compose.view.VerticalDivider

/**
 * One cell of a row. Cell index inside row rowIndex maps to overall position rowIndex *
 * columnCount + index.
 */
private class FeedsImageRowViewItem(
    private val dividerThickness: Float,
    private val flags: Int,
    private val imageUrls: List<String>,
    private val boxWidth: Float,
    private val boxHeight: Float,
    private val onIndexClick: (index: Int) -> Unit,
    private val rowIndex: Int,
    private val columnCount: Int
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int
    ) {
        renderRowItem(p1, p2, p3, p4)
    }

    @Composable
    fun renderRowItem(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedBits: Int
    ) {
        var changed: Int = changedBits
        // When the caller leaves the 0x70 bits clear, they are filled from composer.d(index): 0x20
        // if it returns true, otherwise 0x10.
        if (changedBits and 0x70 == 0) {
            changed = changedBits or (if (composer.d(index)) 0x20 else 0x10)
        }
        // Skip when the index is unchanged and the composer allows skipping
        if (changed and 0x2d1 != 0x90 || !composer.observe()) {
            if (isTraceInProgress()) {
                traceEventStart(886995057, changed, -1, "com.raldeno.accountslice.views.inappmessage.FeedsImageRowView.<anonymous>.<anonymous> (FeedsView.kt:322)")
            }
            composer.z(123424945)
            // Dividers go only between cells, so the cell at index 0 gets none.
            if (index > 0) {
                VerticalDivider(
                    color = dividerColor,
                    thickness = dividerThickness,
                    modifier = null,
                    composer = composer,
                    changed = flags shr 0x3 and 0x380 or 0x30,
                    defaultsChanged = 1,
                )
            }
            composer.T()
            // Null when imageUrls has no entry at this index, such as in a short row.
            val imageUrl: String? = imageUrls.getOrNull(index)
            composer.z(-568225417)
            // The click lambda is rebuilt only if a U check on one of these four values is true or
            // A returns Composer.Companion.a(); otherwise A's value is used.
            val changed2 = composer.U(onIndexClick) or
                    composer.U(rowIndex) or
                    composer.U(columnCount) or
                    composer.U(index)
            var value: Any? = composer.A()
            if (changed2 || value === Composer.Companion.a()) {
                // With rowIndex 2, columnCount 3 and index 1 this reports 7.
                value = {
                    onIndexClick(rowIndex * columnCount + index)
                }

                composer.r((value))
            }
            composer.T()
            FeedsImageSquareBoxView(
                imageUrl = imageUrl,
                boxWidth = boxWidth,
                boxHeight = boxHeight,
                onClick = (value as Function0<Unit>),
                composer = composer,
                changed = flags shr 0x3 and 0x70 or (flags shr 0x6 and 0x380),
                changedSecondary = 0
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.K()
        }
    }
}
