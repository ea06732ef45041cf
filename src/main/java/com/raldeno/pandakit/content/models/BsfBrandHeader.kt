/*
 * Carries an optional media item, title, subtitle and deep link; the annotation requests a
 * Moshi-generated JSON adapter.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BsfBrandHeader(
    val media: BWMedia?,
    val title: String?,
    val subTitle: String?,
    val deepLink: String?
) : BWCustomizable
