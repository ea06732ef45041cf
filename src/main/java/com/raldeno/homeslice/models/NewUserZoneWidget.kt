/*
 * Describes a gradient banner for new users. Its GradientBannerUiState is built once, at
 * construction, from the title, the title colour string, the subtitle and the image source taken
 * from media.
 */
package com.raldeno.homeslice.models

import com.raldeno.appkit.models.GradientBannerUiState
import com.raldeno.appkit.utils.convertToColor
import com.raldeno.pandakit.content.models.BWMedia
import com.raldeno.pandakit.content.models.getSource

class NewUserZoneWidget(
    override val title: String? = null,
    val titleColor: String? = null,
    val subTitle: String? = null,
    val media: BWMedia? = null,
    override val deepLink: String? = null
) : HomeWidget(title = title, deepLink = deepLink) {
    /**
     * Null whenever media or its image is null, which leaves the banner without a background
     * image.
     */
    val source: String? = media?.image?.getSource()

    /**
     * Computed once from the constructor values; copy creates a new instance, so the banner is
     * rebuilt there.
     */
    val banner =
        GradientBannerUiState(
            title = title,
            titleColor = convertToColor(titleColor),
            subtitle = subTitle,
            bgImage = source,
        )

    fun copy(
        title: String? = this.title,
        titleColor: String? = this.titleColor,
        subTitle: String? = this.subTitle,
        media: BWMedia? = this.media,
        deepLink: String? = this.deepLink
    ): NewUserZoneWidget {
        return NewUserZoneWidget(title, titleColor, subTitle, media, deepLink)
    }

    /**
     * Compares only the five constructor values; source and banner are derived from them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewUserZoneWidget) return false

        if (title != other.title) return false
        if (titleColor != other.titleColor) return false
        if (subTitle != other.subTitle) return false
        if (media != other.media) return false
        if (deepLink != other.deepLink) return false

        return true
    }

    /**
     * Hashes the same five values as equals with a 31 multiplier, treating null as 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (titleColor?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (media?.hashCode() ?: 0)
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NewUserZoneWidget(title=$title, titleColor=$titleColor, subTitle=$subTitle, media=$media, deepLink=$deepLink)"
    }

}
