/*
 * Maps each emitted campaign skin to its home background image URL for the current screen size,
 * emitting null when the skin or image is missing or the URL is blank.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.pandakit.campaign.CampaignSkin
import com.raldeno.pandakit.content.models.getImageByScreenSize
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal val Flow<CampaignSkin?>.backgroundImageUrl
    get() = map { skin ->
        skin?.homeBackgroundImage?.getImageByScreenSize()?.takeIf { imageUrl -> imageUrl.isNotBlank() }
    }
