/*
 * Maps each media kind to its MIME filter; the combined entry joins both with a space.
 */
package com.raldeno.pandakit.models

public enum class MediaType(public val mimeType: String) {
    IMAGE("image/*"),
    VIDEO("video/*"),
    IMAGE_AND_VIDEO("image/* video/*")
}
