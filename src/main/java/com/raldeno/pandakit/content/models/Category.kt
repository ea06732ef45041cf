/*
 * Holds a category's optional title, media, cover URL and deep link for Moshi JSON mapping.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
    val title: String?,
    val media: Media?,
    val coverUrl: String?,
    val deepLink: String?,
) : BWCustomizable
