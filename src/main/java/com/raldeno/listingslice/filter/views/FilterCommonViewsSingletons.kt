/*
 * Holds a shared composable lambda that is called with a BoxScope receiver and draws an option's
 * label for its given state.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.raldeno.listingslice.filter.models.FilterOption

internal object FilterCommonViewsSingletons {
    var `lambda-1`: @Composable BoxScope.(FilterOption, FilterOption.State) -> Unit = { option, state ->
        FilterLabel(option = option, state = state)
    }
}
