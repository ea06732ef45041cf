/*
 * Holds the exclusive brands section as parsed from JSON: an optional heading and an optional list
 * of CellItem entries.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExclusiveBrands(
    val title: String?,
    @ElementType(elementClazz = CellItem::class)
    val items: List<CellItem>?
) : BWCustomizable
