/*
 * Models a media block holding an optional list of image assets and an optional text cta.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWAsset
import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Media(
    val image: List<BWAsset>?,
    val cta: String?,
) : BWCustomizable
