/*
 * Describes a sales landing page as a code plus a list of components. Its companion maps three
 * component type keys to the classes they name.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.BWPage
import com.raldeno.appservice.content.BWTypeProvider
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

@JsonClass(generateAdapter = true)
data class SalesLandingPage(
    override val code: String,
    override var components: List<BWCustomizable>
) : BWPage(code, components) {

    companion object : BWTypeProvider {
        /**
         * Each key pairs a type string with the component class it names, and only these three
         * types are listed for this page.
         */
        override fun getTypeClasses(): Map<String, KClass<*>> =
            mapOf(
                "sBanner" to BannerComponent::class,
                "sShopByCategories" to ShopByCategoriesComponent::class,
                "sRecommendation" to RecommendationComponent::class,
            )
    }
}
