/*
 * Models a slug record read from JSON and derives an enum type from its raw type string.
 */
package com.raldeno.appservice.content

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Slug(
    val id: String,
    @NullableInt val version: Int?,
    @Json(name = "type") val _type: String?,
    val resourceId: String?,
    val value: String?,
    val culture: String?,
    @NullableInt val targetClientId: Int?,
    @NullableBool var isArchived: Boolean? = null
) {
    enum class Type {CATEGORY, SET, STORE, DESIGNER}
    /**
     * Computed once at construction and not a constructor parameter, so toJson and data-class
     * equality ignore it; matching is case-sensitive, so "Set" or null yield null.
     */
    val type: Type? = when (_type) {
        "set" -> Type.SET
        "category" -> Type.CATEGORY
        "store" -> Type.STORE
        "designer" -> Type.DESIGNER
        else -> null
    }
}
