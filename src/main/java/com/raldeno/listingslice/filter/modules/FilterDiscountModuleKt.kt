/*
 * Turns a discount facet value's lower bound (its value string) and valueUpperBound into a display
 * label, a filter value string and a grid state.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.search.SearchResult.Facet
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.FilterGridItemModel

internal fun Facet.Value.getDiscountDescription(): String {
    val lowerBound = this.value.toIntOrNull()
    val upperBound = this.valueUpperBound
    // Examples: 0 and 0 give the full-price string; 0 and 30 give the up-to string with "30%"; 50
    // and 100 give "+50%"; 20 and 40 give "20-40%"; missing bounds give "".
    return if (lowerBound != null && upperBound != null) {
        if (lowerBound == 0 && upperBound == 0) {
            localizedString(R.string.listing_refineDiscountFullPrice)
        } else if (lowerBound == 0) {
            localizedString(R.string.listing_refineDiscountUpTo, "$upperBound%")
        } else if (upperBound == 100) {
            "+$lowerBound%"
        } else {
            "$lowerBound-$upperBound%"
        }
    } else ""
}

internal fun Facet.Value.getDiscountValue() : String? {
    val lowerBound = this.value.toIntOrNull()
    val upperBound = this.valueUpperBound

    return if (lowerBound != null && upperBound != null) {
        "$lowerBound-$upperBound"
    } else null
}

/**
 * Bounds that cannot form a range make the cell DISABLE without asking the delegate.
 */
internal fun FilterItemModuleDelegate.stateForDiscountValue(
    discountValue: Facet.Value
) = discountValue
    .getDiscountValue()
    ?.let { getFilterState(setOf(it), discountValue.value, discountValue.valueUpperBound, null, Facet.Type.DISCOUNT) }
    ?: FilterGridItemModel.State.DISABLE
