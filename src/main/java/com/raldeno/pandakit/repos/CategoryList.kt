/*
 * Wraps categories keyed by id as a Cacheable value that Moshi can serialize.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appservice.category.Category
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryList(
    val map: Map<String, Category>
) : Cacheable
