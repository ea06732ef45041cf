/*
 * Builds the display state for a star widget from its content model. Colour strings go through
 * convertToColor, and each media item becomes its default image. Nullable card lists and labels
 * fall back to empty values.
 */
package com.raldeno.homeslice.models

import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.utils.convertToColor
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.content.models.getDefaultImage
import com.raldeno.pandakit.uimodel.StarCardUiState

/**
 * Text fields stay nullable so absent content can be left out, while colours, images, the CTA
 * label and cards are never null.
 */
data class StarUiState(
    val title: String?,
    val titleColor: Color,
    val subTitle: String?,
    val subTitleColor: Color,
    val description: String?,
    val descriptionColor: Color,
    val bgImage: String,
    val logoImage: String,
    val ctaLabel: String,
    val ctaDeepLink: String?,
    val cards: List<StarCardUiState>,
    val genderType: GenderType?,
    val deepLink: String?,
) {
    companion object {
        /**
         * Blank title, subtitle or description, such as " ", becomes null. A null CTA label or
         * card title becomes "" instead, and a null card list becomes an empty list.
         */
        fun fromWidget(widget: StarWidget) = with(widget) {
            StarUiState(
                title = title.takeIf { !it.isNullOrBlank() },
                titleColor = convertToColor(titleColor),
                subTitle = subTitle.takeIf { !it.isNullOrBlank() },
                subTitleColor = convertToColor(subTitleColor),
                description = description.takeIf { !it.isNullOrBlank() },
                descriptionColor = convertToColor(descriptionColor),
                bgImage = media.getDefaultImage(),
                logoImage = layer.getDefaultImage(),
                ctaLabel = ctaTitle ?: "",
                ctaDeepLink = ctaDeepLink,
                cards = cards?.map { card ->
                    StarCardUiState(
                        title = card.title ?: "",
                        image = card.media.getDefaultImage(),
                        deepLink = card.deepLink
                    )
                }.orEmpty(),
                genderType = widget.genderType,
                deepLink = widget.deepLink
            )
        }
    }
}
