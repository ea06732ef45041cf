/*
 * Placeholder row holding an optional title and customization data, bound to placeholderItemResId.
 */
package com.raldeno.campaign.billboard.common.uimodel

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.campaign.billboard.common.views.TitleInfo

data class PlaceHolderItem(
    val title: TitleInfo?,
    val bwCustomizable: BWCustomizable
) : ItemListingUIModel(placeholderItemResId)
