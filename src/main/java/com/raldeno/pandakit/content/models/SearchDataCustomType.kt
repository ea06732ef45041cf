/*
 * Maps three kinds of search content to their raw JSON key strings.
 */
package com.raldeno.pandakit.content.models

enum class SearchDataCustomType(val rawValue: String) {
    BANNER("banner"),
    DEFAULT_SEARCH("defaultSearch"),
    RECOMMENDED_SEARCH("recommendedSearch"),

    ;
}
