/*
 * Holds a video, its card image and an optional list of benefits; both media fields are required.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NonAccessVideoModel(
    val video: BWMedia,
    val videoCardImage: BWMedia,
    @ElementType(BenefitModel::class) val benefits: List<BenefitModel>?,
) : Cacheable
