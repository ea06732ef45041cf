/*
 * Holds one USP item decoded from JSON: optional icon media, title and content.
 */
package com.raldeno.homeslice.models

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class USPData(
    val icon: BWMedia?,
    val title: String?,
    val content: String?
)
