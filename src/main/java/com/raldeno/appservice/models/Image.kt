/*
 * Image entry in JSON whose order, size and url may each be null.
 */
package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image(
    @NullableInt val order: Int?,
    val size: String?,
    val url: String?
)
