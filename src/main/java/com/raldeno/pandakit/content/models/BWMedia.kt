/*
 * Holds a media block for JSON: a list of image assets, an optional video string and a cta link,
 * all nullable.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWAsset
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.BWLink
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWMedia(
    val image: List<BWAsset>?,
    val video: String?,
    val cta: BWLink?,
) : BWCustomizable
