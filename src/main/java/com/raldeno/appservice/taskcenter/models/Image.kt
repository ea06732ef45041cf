/*
 * Describes an image by index, tag, title and url, all of them optional.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image(
    val index: Int?,
    val tag: String?,
    val title: String?,
    val url: String?
)
