/*
 * Pairs a click's section and row position with its UI model; sectionIndex and extraInfo may be
 * null.
 */
package com.raldeno.campaign.billboard.common.actions

import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel

data class ModuleClickModel(
    val sectionIndex: Int?,
    val rowIndex: Int,
    val uiModel: ItemListingUIModel,
    val extraInfo: Any? = null
)
