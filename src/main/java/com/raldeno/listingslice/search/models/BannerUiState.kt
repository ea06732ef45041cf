/*
 * Turns a search banner into a recommendation that carries a gradient banner look plus its deep
 * link, so banners can sit beside other BaseRecommendation subtypes. The factory builds the visual
 * state first, and the recommendation title is then read back out of it.
 */
package com.raldeno.listingslice.search.models

import androidx.compose.ui.unit.dp
import com.raldeno.appkit.models.GradientBannerUiState
import com.raldeno.pandakit.content.models.SearchData
import com.raldeno.pandakit.content.models.getDefaultImage

/**
 * The title given to BaseRecommendation is read from gradientBannerUiState and not passed
 * separately, so the two cannot differ.
 */
data class BannerUiState(
    val gradientBannerUiState: GradientBannerUiState,
    override val deepLink: String?,
) : BaseRecommendation(gradientBannerUiState.title, deepLink) {
    companion object {
        /**
         * The gradient keeps the banner colour fully opaque at 0.0, halves its alpha by 0.58 and
         * reaches full transparency at 1.0.
         */
        fun fromBanner(banner: SearchData.Banner): BannerUiState =
            BannerUiState(
                gradientBannerUiState = GradientBannerUiState(
                    title = banner.title,
                    titleColor = banner.titleColorValue,
                    subtitle = banner.subTitle,
                    bgImage = banner.media.getDefaultImage(),
                    xRange = 0.4f to 0.78f,
                    colorStops = listOf(
                        0.0f to banner.gradientColorValue,
                        0.58f to banner.gradientColorValue.copy(alpha = 0.5f),
                        1.0f to banner.gradientColorValue.copy(alpha = 0f),
                    ),
                ),
                deepLink = banner.deepLink,
            )
    }
}
