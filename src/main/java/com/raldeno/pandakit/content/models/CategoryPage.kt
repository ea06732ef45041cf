/*
 * Describes a page as a code plus a list of category components. Through BWTypeProvider, its
 * companion supplies the map from component type code strings to component classes.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWPage
import com.raldeno.appservice.content.BWTypeProvider
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

@JsonClass(generateAdapter = true)
data class CategoryPage(
    override val code: String,
    override var components: List<BaseCategoryComponent>
) : BWPage(code, components) {

    companion object : BWTypeProvider {
        /**
         * Six codes map to six component classes, and looking up any other code in this map gives
         * null.
         */
        private val componentTypes: Map<String, KClass<*>> = mapOf(
            "cDefaultTab" to DefaultTabComponent::class,
            "cGridShopRecommendation" to GridShopRecommendationComponent::class,
            "cDesigneraz" to DesignerAzComponent::class,
            "cExclusiveBrands" to ExclusiveBrandsComponent::class,
            "cCategoryZone" to CategoryZoneComponent::class,
            "cCuratedModule" to CuratedComponent::class
        )

        override fun getTypeClasses(): Map<String, KClass<*>> {
            return componentTypes
        }
    }
}
