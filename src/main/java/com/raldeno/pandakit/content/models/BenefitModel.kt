/*
 * Holds a benefit's nullable title, icon and url, and is Cacheable.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.cache.Cacheable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BenefitModel(
    val title: String?,
    val icon: BWMedia?,
    val url: String?,
) : Cacheable
