/*
 * Holds one key/value configuration pair read from JSON; both fields are nullable, and the type is
 * marked Cacheable.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWCommonConfig(
    val key: String?,
    val value: String?,
) : BWCustomizable, Cacheable
