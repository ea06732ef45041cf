/*
 * Represents a referral page that Moshi can parse, made of a code and a list of components. The
 * companion maps each component type key to its class so that polymorphic parsing can choose the
 * class for each entry.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.BWPage
import com.raldeno.appservice.content.BWTypeProvider
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

@JsonClass(generateAdapter = true)
data class ReferralDashboard(
    override val code: String,
    override var components: List<BWCustomizable>
) : BWPage(code, components) {
    companion object : BWTypeProvider {
        /**
         * Only these three keys have a class mapping here.
         */
        override fun getTypeClasses(): Map<String, KClass<*>> = mapOf(
            "banner" to BannerComponent::class,
            "programTC" to ProgramTCComponent::class,
            "bannerImage" to BannerImageComponent::class,
        )
    }
}
