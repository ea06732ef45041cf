/*
 * Formats the receiver into the wish-list title when type is "wish", and into the hot-selling
 * title otherwise, including null.
 */
package com.raldeno.campaign.billboard.common.views

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.campaign.R

private const val WISH_LIST_TYPE = "wish"

internal fun String.billboardTitle(type: String?) = localizedString(
    if (type == WISH_LIST_TYPE) R.string.campaign_billboard_listing_wish_title
    else R.string.campaign_billboard_listing_hotselling_title, this
)
