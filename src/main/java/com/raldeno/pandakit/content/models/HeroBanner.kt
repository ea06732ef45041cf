/*
 * Holds one hero banner's title, subtitle, media and deep link, each of which may be null.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HeroBanner(
    val title: String?,
    val subTitle: String?,
    val media: Media?,
    val deepLink: String?
) : BWCustomizable
