/*
 * Measures one child under a widened max width, then sizes the layout to that child and places it
 * at the top-left.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import com.raldeno.appkit.ui.compose.spacing_M

// Lets the bar measure its content wider than the incoming max width, by spacing_M on each side.
object SecondaryPromoLabelBarMeasurePolicy : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult = with(scope) {
        val crossAxisSpace = spacing_M.roundToPx()
        // E.g. maxWidth 300px and spacing_M of 16px give 332px; copy keeps the other limits.
        val layoutSize = constraints.maxWidth + crossAxisSpace * 2
        val placeable = measurable.measure(
            constraints.copy(maxWidth = layoutSize)
        )

        // Reports the child's own size, which can exceed the incoming maxWidth.
        layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
