/*
 * Maps each search module to a label and module position; only DEFAULT and USER_INPUT also give an
 * item position.
 */
package com.raldeno.listingslice.search.analytics

internal enum class SearchModule(
    val moduleType: String,
    val moduleIndex: Int,
    val itemIndex: Int? = null
) {
    DEFAULT(moduleType = "Default", moduleIndex = 1, itemIndex = 1),
    USER_INPUT(moduleType = "User Input", moduleIndex = 1, itemIndex = 2),
    /**
     * Shares module position 1 with DEFAULT and USER_INPUT, but leaves itemIndex null.
     */
    SUGGESTIONS(moduleType = "Suggestions", moduleIndex = 1),
    HISTORY_SEARCH(moduleType = "Recent Searches", moduleIndex = 2),
    RECOMMENDATION(moduleType = "Recommend Searches", moduleIndex = 3)
}
