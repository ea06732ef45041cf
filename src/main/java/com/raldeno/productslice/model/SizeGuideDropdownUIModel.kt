/*
 * Row model for the size guide dropdown item, where only the start and end label texts can be
 * changed after creation.
 */
package com.raldeno.productslice.model

import com.raldeno.productslice.R

data class SizeGuideDropdownUIModel(
    var startLabelText: String,
    val isStartLabelDropdown: Boolean,
    var endLabelText: String,
    val categoryText: String,
    val shouldShowCategoryDropdown: Boolean
) : SizeGuideUIModel(R.layout.list_item_size_guide_dropdowns)
