/*
 * Models the possible results of selecting items for a return: a map of flags keyed by string, an
 * error with a string resource and optional icon, or a summary parameter.
 */
package com.raldeno.orderslice.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.raldeno.orderslice.viewmodels.ReturnSummaryParameter

sealed class ReturnItemSelectionResult {

    data class ItemsSelected(val value: Map<String, Boolean>) : ReturnItemSelectionResult()
    data class Error(@StringRes val resId: Int, @DrawableRes val iconRes: Int? = null) : ReturnItemSelectionResult()
    data class Summary(val parameter: ReturnSummaryParameter) : ReturnItemSelectionResult()
}
