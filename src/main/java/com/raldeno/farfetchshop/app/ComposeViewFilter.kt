/*
 * Predicate that is true only when its argument is a ComposeView, including when it is null.
 */
package com.raldeno.farfetchshop.app

import androidx.compose.ui.platform.ComposeView

object ComposeViewFilter {
    fun invoke(it: Any?) = it is ComposeView
}
