/*
 * Cacheable wrapper around a nullable list of tier video items, with the element class stated on
 * the parameter.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TierVideoModel(
    @param:ElementType(elementClazz = TierVideoItemModel::class)
    val items: List<TierVideoItemModel>?,
) : Cacheable
