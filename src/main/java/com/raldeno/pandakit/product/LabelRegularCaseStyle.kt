package com.raldeno.pandakit.product

import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.pandakit.R

internal object LabelRegularCaseStyle : () -> GradientSpanStyle {
    /**
     * Builds a new style on every call, with spacing_XS horizontal padding.
     */
    override fun invoke() = GradientSpanStyle(paddingHorizontal = dimen(R.dimen.spacing_XS))
}
