/*
 * Holds up to four optional image variants, each a nullable Image with a URL, width, height and
 * scale string, read and written through Moshi.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageSet(
    val xs: Image?,
    val sm: Image?,
    val md: Image?,
    val lg: Image?
) {

    @JsonClass(generateAdapter = true)
    data class Image(
        val url: String?,
        val width: Int?,
        val height: Int?,
        val scale: String?
    )
}
