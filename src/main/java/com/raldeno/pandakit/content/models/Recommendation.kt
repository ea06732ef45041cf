/*
 * Holds one recommendation's nullable texts, their colors, media and deep link, with a
 * Moshi-generated JSON adapter requested.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Recommendation(
    val title: String?,
    val titleColor: String?,
    val subTitle: String?,
    val subTitleColor: String?,
    val media: Media?,
    val deepLink: String?
): BWCustomizable
