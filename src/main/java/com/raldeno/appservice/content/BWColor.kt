/*
 * A component carrying an optional hex colour string, tagged with BWTypes.COLOR.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWColor(
    val hex: String?
) : BWComponent(BWTypes.COLOR)
