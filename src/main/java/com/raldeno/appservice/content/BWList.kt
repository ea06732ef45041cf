/*
 * A component nesting further components, empty by default, tagged LIST.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWList(val components: List<BWComponent> = listOf()) :
    BWComponent(BWTypes.LIST)
