/*
 * Placeholder row rendered through emptyPlaceholderItemResId, with an optional title and a top
 * margin defaulting to zero.
 */
package com.raldeno.campaign.billboard.common.uimodel

import com.raldeno.campaign.billboard.common.views.TitleInfo

data class EmptyItem(
    val title: TitleInfo? = null,
    val marginTop: Int = 0
) : ItemListingUIModel(emptyPlaceholderItemResId)
