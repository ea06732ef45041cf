package com.raldeno.pandakit.product

import com.raldeno.appkit.ui.utils.GradientSpanStyle

internal object LabelSectionStyle : () -> GradientSpanStyle {
    /**
     * Default GradientSpanStyle, built without the spacing_XS horizontal padding the case styles
     * set.
     */
    override fun invoke() = GradientSpanStyle()
}
