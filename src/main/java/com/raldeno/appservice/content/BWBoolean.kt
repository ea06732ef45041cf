/*
 * A component holding an optional boolean, tagged with BWTypes.BOOL.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWBoolean(
    val value: Boolean?
) : BWComponent(BWTypes.BOOL)
