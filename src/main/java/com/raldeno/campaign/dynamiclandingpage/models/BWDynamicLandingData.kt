/*
 * Describes a page as a code plus a replaceable component list. Its companion reports the single
 * type name "dlpStructural" mapped to DynamicLandingModel.
 */
package com.raldeno.campaign.dynamiclandingpage.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.BWPage
import com.raldeno.appservice.content.BWTypeProvider
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

@JsonClass(generateAdapter = true)
data class BWDynamicLandingData(
    override val code: String,
    override var components: List<BWCustomizable>
) : BWPage(code, components) {

    companion object : BWTypeProvider {
        private const val DLP_STRUCTURAL = "dlpStructural"
        /**
         * Every call returns the same map instance. Supporting another component type means adding
         * an entry to componentTypes.
         */
        override fun getTypeClasses(): Map<String, KClass<*>> = componentTypes

        private val componentTypes: Map<String, KClass<*>> = mapOf(
            DLP_STRUCTURAL to DynamicLandingModel::class

        )
    }
}
