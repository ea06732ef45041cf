/*
 * Holds an optional title, a nullable list of Category cells and a deepLink string; @ElementType
 * records Category as the list's element class.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopByCategoriesComponent(
    val title: String?,
    @ElementType(elementClazz = Category::class)
    val cells: List<Category>?,
    val deepLink: String?
) : BWCustomizable
