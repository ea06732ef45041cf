package com.raldeno.listingslice.search.models

import androidx.compose.ui.unit.dp
import com.raldeno.appkit.models.GradientBannerUiState
import com.raldeno.pandakit.content.models.SearchData
import com.raldeno.pandakit.content.models.getDefaultImage

/**
 * The title reaches BaseRecommendation through the gradient state, so both always hold the same
 * title.
 */
internal data class BannerUiState(
    val gradientBannerUiState: GradientBannerUiState,
    override val deepLink: String?,
) : BaseRecommendation(gradientBannerUiState.title, deepLink) {
    companion object {
        /**
         * The banner's deep link is passed on unchanged and may be null.
         */
        fun fromBanner(banner: SearchData.Banner): BannerUiState =
            BannerUiState(
                gradientBannerUiState = GradientBannerUiState(
                    title = banner.title,
                    titleColor = banner.titleColorValue,
                    topText = banner.subTitle,
                    imageUrl = banner.media.getDefaultImage(),
                    fadeText = 0.4f to 0.78f,
                    gradient = listOf(
                        0.0f to banner.gradientColorValue,
                        0.58f to banner.gradientColorValue.copy(alpha = 0.5f),
                        1.0f to banner.gradientColorValue.copy(alpha = 0f),
                    ),
                    imageWidth = 64.dp,
                ),
                deepLink = banner.deepLink,
            )
    }
}
