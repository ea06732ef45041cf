/*
 * Maps each emitted campaign skin to its theme color passed through convertToColor, emitting null
 * when the skin or its theme color is null.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appkit.utils.convertToColor
import com.raldeno.pandakit.campaign.CampaignSkin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal val Flow<CampaignSkin?>.themeColor
    get() = map { skin ->
        skin?.themeColor?.let { themeColor ->
            convertToColor(themeColor)
        }
    }
