/*
 * Picks the image asset URL whose size bucket matches the screen density, falling back to the last
 * asset's source.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.common.appConfig
import com.raldeno.appservice.content.BWAsset
import com.raldeno.appservice.content.BWImage

fun BWImage.getImage(): String? {
    val density = appConfig.context.resources.displayMetrics.density.toDouble()
    // The ranges are closed, so a boundary density goes to the lower bucket: 1.0 gives SM, 2.0
    // gives MD, and 3.0 or above gives LG.
    val size = when (density) {
        in 0.0..0.5 -> BWAsset.Size.XS
        in 0.5..1.0 -> BWAsset.Size.SM
        in 1.0..2.0 -> BWAsset.Size.MD
        in 2.0..3.0 -> BWAsset.Size.LG
        else -> BWAsset.Size.LG
    }
    return this.assets?.firstOrNull { it.size == size }?.source
        ?: this.assets?.lastOrNull()?.source
}
