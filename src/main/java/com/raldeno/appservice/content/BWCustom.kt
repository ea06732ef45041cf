/*
 * A custom component holding a type name, named child components and optional display options.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWCustom(
    val customType: String,
    val fields: Map<String, BWComponent> = mapOf(),
    val displayOptions: Map<String, Any?>? = null
) : BWComponent(BWTypes.CUSTOM)
