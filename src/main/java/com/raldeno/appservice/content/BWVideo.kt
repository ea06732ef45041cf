/*
 * Video component holding an optional source, typed as VIDEO.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWVideo(val source: String?) : BWComponent(BWTypes.VIDEO)
