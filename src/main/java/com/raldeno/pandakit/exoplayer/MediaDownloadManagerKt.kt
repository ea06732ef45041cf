/*
 * Derives a media type from a URL's file extension and tells whether a tracked download is
 * complete.
 */
package com.raldeno.pandakit.exoplayer

import android.webkit.MimeTypeMap
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download

/**
 * A download counts as complete only when the bytes downloaded equal its content length.
 */
@OptIn(UnstableApi::class)
val Download.isDownloaded: Boolean
    get() = this.bytesDownloaded == this.contentLength

val String.fileExtension: String
    get() = MimeTypeMap.getFileExtensionFromUrl(this).lowercase()

val String.fileExtensionToMediaType: MediaType?
    get() {
        // Returns the first type whose list contains the extension. An extension in no list,
        // including an empty one, gives null.
        return MediaType.values().find { mediaType ->
            val fileExtensionList = when (mediaType) {
                MediaType.IMAGE -> listOf("jpg", "jpeg", "png")
                MediaType.GIF -> listOf("gif")
                MediaType.VIDEO -> listOf("mp4", "wav")
                MediaType.UNKNOWN -> emptyList()
            }

            fileExtensionList.contains(this)
        }
    }

val String.mediaType: MediaType
    get() = fileExtension.fileExtensionToMediaType ?: MediaType.UNKNOWN
