/*
 * Holds a banner's title and subtitle with their colours, a Media item and a deep link, all
 * optional, and is serialised to and from JSON by RichBannerJsonAdapter.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RichBanner(
    val title: String?,
    val titleColor: String?,
    val subTitle: String?,
    val subTitleColor: String?,
    val media: Media?,
    val deepLink: String?
) : BWCustomizable
