/*
 * Turns a content Category into an image tile model. A null title becomes empty text and a null
 * deep link is parsed as an empty string. The cover URL is preferred over the media source.
 */
package com.raldeno.categoryslice.model

import android.net.Uri
import com.raldeno.pandakit.content.models.Category
import com.raldeno.pandakit.content.models.getSource

data class ImageCategory(
    val title: String,
    val isSale: Boolean,
    val mediaLink: String?,
    val deepLink: Uri
) {
    companion object {
        fun Category.convert(isSale: Boolean = false): ImageCategory {
            val title = this.title ?: ""
            // A null or blank cover URL falls back to the media source, and mediaLink stays null
            // if both are absent.
            val mediaUrl = coverUrl
                ?.takeIf { it.isNotBlank() }
                ?: media?.getSource()
            val deepLink = Uri.parse(this.deepLink ?: "")
            return ImageCategory(
                title = title,
                isSale = isSale,
                mediaLink = mediaUrl,
                deepLink = deepLink
            )
        }
    }
}
