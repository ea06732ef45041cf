/*
 * Holds cacheable search content: an optional banner list, plus default and recommended search
 * entries. Moshi generates adapters for the nested types. A banner also works out its display
 * colors from string fields, falling back to app color resources.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appkit.ui.utils.colorInt
import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.utils.convertToColor
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.R
import com.squareup.moshi.JsonClass

data class SearchData(
    val banners: List<Banner>?,

    val defaultSearch: List<Search>?,

    val recommendedSearch: List<Search>?,
) : Cacheable {
    @JsonClass(generateAdapter = true)
    data class Banner(
        val title: String?,
        val subTitle: String?,
        val titleColor: String?,
        val media: BWMedia?,
        val gradientColor: String?,
        val deepLink: String?,
    ) : BWCustomizable {
        /**
         * These are computed once, when the object is built. Because they are body properties,
         * equals, hashCode and copy ignore them.
         */
        val titleColorValue: Color =
            convertToColor(titleColor, colorInt(R.color.text_gold))

        val gradientColorValue: Color =
            convertToColor(gradientColor, colorInt(R.color.fill6))
    }

    @JsonClass(generateAdapter = true)
    data class Search(
        val title: String?,
        val deepLink: String?,
    ) : BWCustomizable
}
