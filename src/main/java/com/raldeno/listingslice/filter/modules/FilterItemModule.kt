/*
 * Base class for filter list sections. Each subclass supplies its items through buildItems, while
 * refresh, onResume and onPause default to doing nothing and position defaults to zero.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal abstract class FilterItemModule(val delegate: FilterItemModuleDelegate) {
    open fun refresh() = Unit

    abstract fun buildItems(): List<FilterItemUIModel>

    open fun onResume() = Unit

    open fun onPause() = Unit

    open val position: Int = 0
}
