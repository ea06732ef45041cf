/*
 * Maps content Banner models into UI state for a gradient banner. A missing title or subtitle
 * becomes an empty string, media resolves to its medium-size source, and the deep-link string is
 * parsed into a Uri. The gradient state is derived from these fields.
 */
package com.raldeno.categoryslice.view

import android.net.Uri
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.raldeno.appkit.models.GradientBannerUiState
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appservice.content.BWAsset
import com.raldeno.categoryslice.automation.CategoryContentDescription
import com.raldeno.pandakit.content.models.Banner
import com.raldeno.pandakit.content.models.getSource

data class BannerUiState(
    val title: String,
    val subTitle: String,
    val mediaLink: String?,
    val deepLink: Uri?
) {
    /**
     * Built once on first access, with the title color fixed to text4 and the media link as the
     * background image.
     */
    val gradientState by lazy {
        GradientBannerUiState(
            title = title,
            titleColor = text4,
            titleContentDesc = CategoryContentDescription.TV_DEFAULT_TAB_BANNER_TITLE.value,
            subtitle = subTitle,
            subtitleContentDesc = CategoryContentDescription.TV_DEFAULT_TAB_BANNER_SUB_TITLE.value,
            bgImage = mediaLink,
        )
    }

    companion object {
        const val TEXT_WIDTH_FRACTION = 0.666666666666f

        /**
         * The gradient stops keep fill6 opaque at 25%, drop it to 80% alpha at 50% and make it
         * fully transparent at 75%.
         */
        private val colorStops = arrayOf(
            0.25f to fill6,
            0.5f to fill6.copy(alpha = 0.8f),
            0.75f to fill6.copy(alpha = 0.0f)
        )

        fun Banner.toBannerUiState(): BannerUiState {
            return BannerUiState(
                title = title.orEmpty(),
                subTitle = subTitle.orEmpty(),
                mediaLink = media?.getSource(BWAsset.Size.MD),
                deepLink = deepLink?.toUri()
            )
        }

        /**
         * A null list yields null rather than an empty list, and the banner order is preserved.
         */
        fun List<Banner>?.toBannerUiStateList(): List<BannerUiState>? {
            return this?.map {
                it.toBannerUiState()
            }
        }
    }
}
