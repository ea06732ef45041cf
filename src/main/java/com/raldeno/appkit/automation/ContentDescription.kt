/*
 * Identifiers for UI elements used in automation; lowerName gives each identifier's lowercase
 * form, so NAV_BACK yields nav_back.
 */
package com.raldeno.appkit.automation

@Suppress("unused")
enum class ContentDescription {
    NAV_BACK,
    NAV_CLOSE,
    BAR_SNACK_ICON,
    BAR_SNACK_CONTENT,
    BAR_SNACK_PRIMARY_BTN,
    BAR_SNACK_SECONDARY_BTN,
    BTN_SCROLL_TO_TOP,
    ET_SEARCH_CONTROL,
    TV_SEARCH_CONTROL,
    TV_PROMPT_TITLE,
    TV_PROMPT_CONTENT,
    BTN_PROMPT_PRIMARY,
    BTN_PROMPT_SECONDARY,
    IV_CLOSE,
    TT_HINT,
    TV_ERROR_GENERAL,
    BTN_RETRY,
    IV_ERROR_ICON,
    TV_ERROR_MESSAGE;

    val lowerName = name.lowercase()
}
