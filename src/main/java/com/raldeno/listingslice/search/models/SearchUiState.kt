/*
 * Derives a soft gradient background brush from a single color.
 */
package com.raldeno.listingslice.search.models

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The alpha goes 0.25, then 0.05, then 0.15, so the middle of the gradient is the faintest.
 */
internal val Color.bgBrush: Brush
    get() = Brush.linearGradient(
        listOf(
            copy(alpha = 0.25f),
            copy(alpha = 0.05f),
            copy(alpha = 0.15f)
        )
    )
