/*
 * A category zone with an optional id, title, banners and categories. ElementType names each
 * list's element class, and the superclass receives the title and null.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryZoneComponent(
    val id: String?,
    override val title: String?,

    @ElementType(elementClazz = Banner::class)
    val banners: List<Banner>?,

    @ElementType(elementClazz = Category::class)
    val categories: List<Category>?
) : BaseCategoryComponent(title, null)
