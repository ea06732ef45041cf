/*
 * Draw callback that fills the whole DrawScope with MASK_BG_COLOR, reading the alpha from
 * alphaState on every call.
 */
package com.raldeno.listingslice.visualsearch.result

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class MaskDrawer(val alphaState: State<Float>) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        p1.drawRect(
            color = MASK_BG_COLOR,
            alpha = alphaState.value
        )
    }
}
