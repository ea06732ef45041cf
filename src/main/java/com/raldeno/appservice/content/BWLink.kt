/*
 * A component pairing an optional url with optional text, tagged LINK.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWLink(
    val url: String?,
    val text: String?
) : BWComponent(BWTypes.LINK)
