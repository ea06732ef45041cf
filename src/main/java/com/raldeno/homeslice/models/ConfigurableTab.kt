/*
 * JSON-mapped tab with a title and a cell list, both nullable; @ElementType names CellItem as the
 * list's element class.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigurableTab(
    val title: String?,
    @ElementType(elementClazz = CellItem::class)
    val items: List<CellItem>?,
) : BWCustomizable
