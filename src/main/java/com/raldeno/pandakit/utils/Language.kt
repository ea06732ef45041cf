/*
 * Languages the app supports, each tied to the code string it is stored under.
 */
package com.raldeno.pandakit.utils

import java.util.Locale

enum class Language(val languageCode: String) {
    SIMPLIFIED_CHINESE("zh_Hans"),
    TRADITIONAL_CHINESE("zh_Hant"),
    ENGLISH(Locale.ENGLISH.language);

    companion object {
        /**
         * Matches ignoring case; unknown codes give null.
         */
        fun fromLanguageCode(language: String): Language? =
            entries.firstOrNull { it.languageCode.equals(language, ignoreCase = true) }
    }
}
