/*
 * A component carrying an optional integer, tagged with the NUMBER type.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWNumber(val value: Int?) :
    BWComponent(BWTypes.NUMBER)
