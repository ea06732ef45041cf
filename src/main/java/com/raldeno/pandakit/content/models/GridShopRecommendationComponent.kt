/*
 * Holds a grid section's title, title colour, banners and shop recommendations, all nullable.
 * Title and titleColor are also handed to BaseCategoryComponent.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GridShopRecommendationComponent(
    override val title: String?,
    override val titleColor:String?,
    @ElementType(elementClazz = Banner::class)
    val banners: List<Banner>?,
    @ElementType(elementClazz = Recommendation::class)
    val gridShopRecommendations: List<Recommendation>?
) : BaseCategoryComponent(title, titleColor)
