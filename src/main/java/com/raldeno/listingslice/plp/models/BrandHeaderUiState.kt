/*
 * Header state for a brand tier (large image, texts, image scale, link and logo), plus derived
 * flags that tell the UI what to show.
 */
package com.raldeno.listingslice.plp.models

import androidx.compose.ui.graphics.Color
import com.raldeno.appservice.content.BWAsset
import com.raldeno.pandakit.content.models.BsfImageScale
import com.raldeno.pandakit.content.models.BsfTier
import com.raldeno.pandakit.content.models.getDefaultImage
import com.raldeno.pandakit.content.models.getSource

data class BrandHeaderUiState(
    val image: String?,
    val title: String?,
    val subtitle: String?,
    val imageScale: BsfImageScale?,
    val deepLink: String?,
    val brandLogo: String?,
) {
    /**
     * Both flags are computed once from the constructor values, so a blank title and a blank
     * subtitle make hasText false.
     */
    val hasImage: Boolean = !image.isNullOrBlank()
    val hasText: Boolean = !title.isNullOrBlank() || !subtitle.isNullOrBlank()

    /**
     * Transparent up to the midpoint, then 60% black at the end.
     */
    val gradientStops = arrayOf(
        0.5f to Color.Transparent,
        1.0f to Color.Black.copy(alpha = 0.6f)
    )

    companion object {

        // Returns null for a null tier or one without brand headers; only the first header is
        // used.
        fun fromBsfTier(bsfTier: BsfTier?): BrandHeaderUiState? {
            bsfTier ?: return null
            val brandHeader = bsfTier.brandHeaders?.firstOrNull() ?: return null

            return BrandHeaderUiState(
                image = brandHeader.media?.image?.getSource(BWAsset.Size.LG),
                title = brandHeader.title,
                subtitle = brandHeader.subTitle,
                imageScale = bsfTier.headImageScale,
                deepLink = brandHeader.deepLink,
                brandLogo = bsfTier.brandLogo?.getDefaultImage()
            )
        }
    }
}
