/*
 * Image banner model with one optional media value, with Moshi generating its JSON adapter.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.Media
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerImageComponent(
    val media: Media?
) : BWCustomizable
