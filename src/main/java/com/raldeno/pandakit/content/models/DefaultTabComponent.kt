/*
 * Carries a default tab's title, title colour, banners and hot brand and hot category titles, all
 * nullable, and passes title and colour to the base.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DefaultTabComponent(
    override val title: String?,
    override val titleColor: String?,
    @ElementType(elementClazz = Banner::class)
    val banners: List<Banner>?,
    val hotBrandTitle: String?,
    val hotCategoryTitle: String?
): BaseCategoryComponent(title, titleColor)
