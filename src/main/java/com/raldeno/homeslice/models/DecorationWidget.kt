/*
 * Describes a decoration widget read from JSON, with optional context and colour strings.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DecorationWidget(
    val context: String?,
    val color: String?
) : HomeWidget(), BWCustomizable
