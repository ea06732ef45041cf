/*
 * Group of images with an optional product size and tag. Every field may be null.
 */
package com.raldeno.appservice.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageGroup(
    val images: List<Image>?,
    val productSize: String?,
    val tag: String?
)
