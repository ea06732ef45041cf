/*
 * Holds an optional title and content, each wrapping an optional text, as types that Moshi can
 * decode from JSON with generated adapters.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NonPersonalUse(
    val title: Title?,
    val content: Content?
) : BWCustomizable {
    @JsonClass(generateAdapter = true)
    data class Title(val text: String?) : BWCustomizable

    @JsonClass(generateAdapter = true)
    data class Content(val text: String?) : BWCustomizable
}
