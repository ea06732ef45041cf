/*
 * Sort direction, with the lowercase strings asc and desc as raw values.
 */
package com.raldeno.pandakit.repos

enum class SortType(
    val rawValue: String,
) {
    ASC("asc"),
    DESC("desc")
}
