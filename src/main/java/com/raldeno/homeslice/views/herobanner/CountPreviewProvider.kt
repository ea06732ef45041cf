/*
 * Gives Compose previews the counts 0, 1 and 2 as sample parameter values.
 */
package com.raldeno.homeslice.views.herobanner

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class CountPreviewProvider : PreviewParameterProvider<Int> {
    override val values: Sequence<Int>
        get() = sampleValues
    private val sampleValues = sequenceOf(0, 1, 2)
}
