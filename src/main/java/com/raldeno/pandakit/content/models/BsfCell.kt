/*
 * Carries an optional media item, title and deep link; the annotation requests a Moshi-generated
 * JSON adapter.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BsfCell(
    val media: BWMedia?,
    val title: String?,
    val deepLink: String?
) : BWCustomizable
