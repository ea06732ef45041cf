package com.raldeno.productslice.ui.compose

import androidx.compose.runtime.State
import com.raldeno.appkit.ui.utils.GradientSpanStyle

/**
 * Reads the promotion style when called rather than when built, so the sections pick up the
 * current skin without being recomposed for each change.
 */
internal class ProductDetailLoadingCallback(
    private val style: State<GradientSpanStyle>,
) : () -> GradientSpanStyle {
    override fun invoke(): GradientSpanStyle = style.value
}
