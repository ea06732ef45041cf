/*
 * A component holding optional HTML text, tagged with the HTML type.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWHtml(val content: String?) :
    BWComponent(BWTypes.HTML)
