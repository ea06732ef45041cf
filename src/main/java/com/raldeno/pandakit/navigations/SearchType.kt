/*
 * Lists the search types; Moshi reads and writes each constant as the string in its @Json name
 * rather than the constant name.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.Json

enum class SearchType {
    @Json(name = "Query Rewrite")
    QUERY_REWRITE,
    @Json(name = "Stop Words")
    STOP_WORDS,
    @Json(name = "Percolators")
    PERCOLATORS,
    @Json(name = "Free Text")
    FREE_TEXT,
    @Json(name = "Visual Search")
    VISUAL_SEARCH,
    @Json(name = "Did You Mean")
    DID_YOU_MEAN,
    @Json(name = "Manual Search")
    MANUAL_SEARCH
}
