/*
 * A cacheable model that holds a string-to-string map, serialized by Moshi.
 */
package com.raldeno.pandakit.content

import com.raldeno.appkit.cache.Cacheable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginConfigs(
    val map: Map<String, String>
) : Cacheable
