/*
 * Declares a page made of a code and a list of BWCustomizable components. Its companion object
 * maps type key strings to component classes.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.BWPage
import com.raldeno.appservice.content.BWTypeProvider
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

/**
 * Fashion billboard page
 */
@JsonClass(generateAdapter = true)
class FashionBillboardPage(override val code: String, override var components: List<BWCustomizable>) :
    BWPage(code, components) {

    /**
     * Maps each type key to its component class, for example "bBillboard" to Billboard.
     */
    companion object : BWTypeProvider {
        override fun getTypeClasses(): Map<String, KClass<*>> =
            mapOf(
                "bHeroBanner" to HeroBanners::class,
                "bBillboard" to Billboard::class,
                "bBillboardListing" to BillboardListing::class
            )
    }
}
