/*
 * Parsed fashion concierge payload: an optional title, deep link, and box and selector media.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FashionConcierge(
    val title: String?,
    val deepLink: String?,
    val boxMedia: BWMedia?,
    val selectorMedia: BWMedia?
) : BWCustomizable
