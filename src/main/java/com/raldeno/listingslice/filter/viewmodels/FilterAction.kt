/*
 * One-off commands for the filter UI: pop the back stack, navigate with given directions, or show
 * a string-resource toast.
 */
package com.raldeno.listingslice.filter.viewmodels

import androidx.annotation.StringRes
import androidx.navigation.NavDirections

internal sealed class FilterAction {
    object PopAction : FilterAction()
    class NavigateWithDirections(val navDirections: NavDirections) : FilterAction()
    class ShowToast(@StringRes val textId: Int) : FilterAction()
}
