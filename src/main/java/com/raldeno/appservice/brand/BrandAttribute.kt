/*
 * Holds a named list of string values, with a lookup for the first value under a name.
 */
package com.raldeno.appservice.brand

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandAttribute(
    val name: String?,
    val values: List<String>?
)

/**
 * Only the first attribute with that name is checked, and null or empty values give null.
 */
fun List<BrandAttribute>.firstValueForName(name: String): String? {
    return this.firstOrNull { it.name == name }?.values?.firstOrNull()
}
