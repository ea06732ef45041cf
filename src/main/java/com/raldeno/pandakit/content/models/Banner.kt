/*
 * Holds a banner's title, subtitle, optional Media and deep link; Moshi generates its JSON
 * adapter.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Banner(
    val title: String?,
    val subTitle: String?,
    val media: Media?,
    val deepLink: String?
) : BWCustomizable
