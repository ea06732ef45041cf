package com.raldeno.pandakit.product

import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.pandakit.R

internal object OOSCaseStyle : () -> GradientSpanStyle {
    /**
     * Same spacing_XS horizontal padding as LabelRegularCaseStyle, rebuilt on each call.
     */
    override fun invoke() = GradientSpanStyle(paddingHorizontal = dimen(R.dimen.spacing_XS))
}
