/*
 * Declares filter operations a view model can expose: setting a general filter's expanded state
 * and applying assembled filter content.
 */
package com.raldeno.wishlistslice.viewmodels

import com.raldeno.wishlistslice.models.FilterContentModel
import com.raldeno.wishlistslice.models.GeneralFilterType

interface WishListFilterActions {
    fun updateFilterExpanded(isExpanded: Boolean, filterType: GeneralFilterType)

    fun applyFilterContent(filterContentModel: FilterContentModel)
}
