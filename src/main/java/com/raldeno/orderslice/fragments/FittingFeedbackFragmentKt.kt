@file:JvmName("FittingFeedbackFragmentKt")

package com.raldeno.orderslice.fragments

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.orderslice.R
import com.raldeno.pandakit.navigations.getPageName

fun Navigator.navigateFittingFeedbackPage() {
    // If that pop reports false, only the top entry is popped before the page is opened.
    if (!pop(R.id.fittingFeedbackFragment, true)) {
        pop()
    }
    navigate(getPageName(R.string.page_fitting_feedback))
}
