/*
 * Each style sets an image count and a grid whose rows times columns equal it, so SIX lays out as
 * 2 rows of 3.
 */
package com.raldeno.accountslice.viewmodels

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.spacing_XS

enum class InAppMessageFeedsImageStyle(val imageCount: Int) {
    ONE(1),
    TWO(2),
    FOUR(4),
    SIX(6),
    NINE(9);

    internal val rowCount: Int
        get() = when (this) {
            ONE, TWO -> 1
            FOUR, SIX -> 2
            NINE -> 3
        }

    internal val columnCount: Int
        get() = when (this) {
            ONE -> 1
            TWO, FOUR -> 2
            SIX, NINE -> 3
        }

    internal val gapSize: Dp
        get() = when (this) {
            // Single-row styles use no gap, FOUR uses 12dp and the three-column styles use 8dp.
            ONE, TWO -> 0.dp
            FOUR -> 12.dp
            SIX, NINE -> 8.dp
        }

    internal val spacing: Dp
        get() = spacing_XS
}
