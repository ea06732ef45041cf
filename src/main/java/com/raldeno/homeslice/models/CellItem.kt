/*
 * JSON-mapped cell with text, media, link and colour fields, which can also build a gradient
 * banner state from those fields.
 */
package com.raldeno.homeslice.models

import com.raldeno.appkit.models.GradientBannerUiState
import com.raldeno.appkit.utils.convertToColor
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.BWMedia
import com.raldeno.pandakit.content.models.getSource
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CellItem(
    val title: String? = null,
    val subTitle: String? = null,
    val media: BWMedia? = null,
    val deepLink: String? = null,
    val color: String? = null,
    val description: String? = null
) : BWCustomizable {
    /**
     * Built once on first access and then reused; the background image is null when media or its
     * image is missing.
     */
    val bannerUiState: GradientBannerUiState by lazy {
        GradientBannerUiState(
            title = title,
            titleColor = convertToColor(color),
            subtitle = subTitle,
            bgImage = media?.image?.getSource()
        )
    }
}
