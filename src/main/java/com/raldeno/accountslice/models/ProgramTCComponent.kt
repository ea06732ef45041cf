/*
 * Optional programTC text exposed as BWCustomizable content and read and written as JSON through
 * Moshi.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProgramTCComponent(
    val programTC: String?
) : BWCustomizable {
}
