/*
 * Cacheable model holding a mutable string map, which defaults to an empty map when the
 * constructor gets no argument.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.cache.Cacheable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsAndConditions @JvmOverloads constructor(
    val termsAndConditions: MutableMap<String, String?> = mutableMapOf(),
) : Cacheable
