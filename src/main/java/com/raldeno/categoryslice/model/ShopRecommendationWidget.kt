/*
 * Converts a content Recommendation into a shop recommendation tile tied to its own list item
 * layout. The title and subtitle colors are resolved to color ints, and the medium-size media
 * source is chosen. A null title becomes empty text and a null deep link is parsed as an empty
 * string, while the subtitle and media link stay nullable.
 */
package com.raldeno.categoryslice.model

import android.net.Uri
import androidx.annotation.ColorInt
import com.raldeno.appkit.utils.convertToColorInt
import com.raldeno.appservice.content.BWAsset
import com.raldeno.categoryslice.R
import com.raldeno.pandakit.content.models.Recommendation
import com.raldeno.pandakit.content.models.getSource

data class ShopRecommendationWidget(
    val title: String,
    @ColorInt val titleColor: Int,
    val subTitle: String?,
    @ColorInt val subTitleColor: Int,
    val mediaLink: String?,
    val deepLink: Uri
) : CategoryUIModel(R.layout.list_item_shop_recommendation, 3) {
    companion object {
        fun Recommendation.fromRecommendation(): ShopRecommendationWidget {
            val title = this.title ?: ""
            val titleColor = convertToColorInt(this.titleColor)
            val subTitle = this.subTitle
            val subTitleColor = convertToColorInt(this.subTitleColor)
            // The MD size is requested here, unlike ImageCategory, which calls getSource with no
            // size argument.
            val mediaLink = this.media?.getSource(BWAsset.Size.MD)
            val deepLink = Uri.parse(this.deepLink ?: "")

            return ShopRecommendationWidget(
                title = title,
                titleColor = titleColor,
                subTitle = subTitle,
                subTitleColor = subTitleColor,
                mediaLink = mediaLink,
                deepLink = deepLink
            )
        }
    }
}
