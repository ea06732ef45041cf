/*
 * Provides content-description keys that implement ContentDescriptionAble, with the value of each
 * constant taken from its own name.
 */
package com.raldeno.listingslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble

enum class SearchContentDescription : ContentDescriptionAble {
    BTN_SEARCH_RIGHT, BTN_SEARCH_CANCEL, ET_SEARCH_CONTROL,
    BTN_SEARCH_HISTORY_TRASH,
    TV_SEARCH_TAG_NAME,
    GV_SEARCH_TAGS,
    TV_SEARCH_TAG_TITLE, RV_SEARCH_SUGGESTIONS,
    TV_SEARCH_SUGGESTION_NAME,
    TV_SEARCH_SUGGESTION_TYPE_NAME;

    /**
     * Renaming a constant changes the string it reports; ET_SEARCH_CONTROL, for example, becomes
     * et_search_control.
     */
    private val description: String = name.lowercase()

    override val value: String
        get() = description
}
