/*
 * Each constant's JSON name matches its value label, so Moshi reads and writes the label text, and
 * other code can read the same text from value.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.Json

enum class SuggestionType(val value: String) {
    @Json(name = "Recent Searches")
    RECENT_SEARCHES("Recent Searches"),
    @Json(name = "Suggestions")
    SUGGESTIONS("Suggestions"),
    @Json(name = "Default")
    DEFAULT("Default"),
    @Json(name = "Contextual Suggestion")
    CONTEXTUAL_SUGGESTION("Contextual Suggestion"),
    @Json(name = "Banner")
    BANNER("Banner"),
    @Json(name = "Recommend Searches")
    RECOMMEND_SEARCHES("Recommend Searches")
}
