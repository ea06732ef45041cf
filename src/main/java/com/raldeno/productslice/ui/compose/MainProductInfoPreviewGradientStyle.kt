/*
 * Supplies a style provider that calls GradientSpanStyle() with no arguments on every call.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.appkit.ui.utils.GradientSpanStyle

internal data object MainProductInfoPreviewGradientStyle : () -> GradientSpanStyle {
    override fun invoke() = GradientSpanStyle()
}
