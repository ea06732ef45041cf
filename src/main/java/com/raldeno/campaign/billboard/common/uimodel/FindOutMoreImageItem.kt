/*
 * Image card rendered through findOutMoreResId, with an optional cover, title and navigation
 * parameters.
 */
package com.raldeno.campaign.billboard.common.uimodel

import com.raldeno.pandakit.navigations.NavigateParameter

data class FindOutMoreImageItem(
    val coverUrl: String?,
    val title: CharSequence?,
    val navigationParams: NavigateParameter?
) : ItemListingUIModel(findOutMoreResId)
