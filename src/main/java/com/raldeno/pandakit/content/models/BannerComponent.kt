/*
 * Groups two nullable banner lists, heros of Banner and narrows of RichBanner, with ElementType
 * naming each list's element class.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BannerComponent(
    @ElementType(elementClazz = Banner::class)
    val heros: List<Banner>?,
    @ElementType(elementClazz = RichBanner::class)
    val narrows: List<RichBanner>?,
) : BWCustomizable
