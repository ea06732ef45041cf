/*
 * Image share message carrying a poster path, tagged with the image type name.
 */
package com.raldeno.socialsdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageShare(val posterPath: String) : ShareMessage(ShareTypes.IMAGE.typeName)
