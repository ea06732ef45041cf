/*
 * Wraps a nullable list of HeroBanner items under the field heros, which is also its JSON key.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HeroBanners(
    @ElementType(elementClazz = HeroBanner::class)
    val heros: List<HeroBanner>?
) : BWCustomizable
