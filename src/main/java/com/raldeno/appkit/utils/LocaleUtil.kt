/*
 * Derives the app's current Locale from a stored currency culture code and a stored language tag,
 * and writes those values back to the store. The culture ("lang-COUNTRY") supplies language and
 * country, and Simplified Chinese is the fallback when none is stored. A stored language such as
 * "zh_Hant" then overrides the language and script. The raw culture code is carried as a
 * private-use extension, so currencyLocale can recover it later.
 */
package com.raldeno.appkit.utils

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import java.util.Locale

private const val CURRENCY_CULTURE_EXTENSION = 'c'

class LocaleUtil {
    companion object {
        const val SIMPLIFIED_CHINESE_LANGUAGE = "zh_Hans"
        const val TRADITIONAL_CHINESE_LANGUAGE = "zh_Hant"

        private const val LANGUAGE_INDEX = 0
        private const val SCRIPT_INDEX = 1

        /**
         * Needs exactly two '-' parts: "en-US" gives en_US with countryId as the variant, while
         * "en" or "zh-Hans-CN" gives null.
         */
        fun fromCultureCode(currencyCulture: String, countryId: String = ""): Locale? {
            val cultureParts = currencyCulture.split("-")
            return if (cultureParts.size == 2)
                Locale(cultureParts.first(), cultureParts.last(), countryId)
            else null
        }

        fun simplifiedChineseLocale(): Locale {
            return Locale.Builder()
                .setLocale(Locale.SIMPLIFIED_CHINESE)
                .setScript(splitLocaleParts(SIMPLIFIED_CHINESE_LANGUAGE).getOrNull(SCRIPT_INDEX))
                .build()
        }

        /**
         * Rebuilt from the store on every read, so stored changes apply at once. setLocale must
         * come first because it resets the builder. A stored "zh_Hant" then yields language zh and
         * script Hant, while no stored language gives zh plus the culture locale's script. A null
         * culture removes the extension, and a malformed one makes the builder throw
         * IllformedLocaleException.
         */
        val currentLocale: Locale
            get() = run {
                val currencyCulture = KeyValueStore.currentCurrencyCulture
                val currentLocale = currencyCulture?.let { fromCultureCode(it) } ?: simplifiedChineseLocale()
                Locale.Builder()
                    .setLocale(currentLocale)
                    .setExtension(CURRENCY_CULTURE_EXTENSION, currencyCulture)
                    .setLanguage(currentLanguage?.let { splitLocaleParts(it).getOrNull(LANGUAGE_INDEX) } ?: Locale.SIMPLIFIED_CHINESE.language)
                    .setScript(currentLanguage?.let { splitLocaleParts(it).getOrNull(SCRIPT_INDEX) } ?: currentLocale.script)
                    .build()
            }

        /**
         * With no stored culture, the fallback locale's country is CN, so this is true.
         */
        val isChinaRegion: Boolean
            get() {
                val currentLocal = currentLocale
                return currentLocal.country.equals(Locale.SIMPLIFIED_CHINESE.country, ignoreCase = true)
            }

        fun splitLocaleParts(localeString: String): List<String> {
            return localeString.split("_")
        }

        fun persist(currencyCulture: String, countryId: String? = null) {
            KeyValueStore.currentCurrencyCulture = currencyCulture
            KeyValueStore.currentCountryId = countryId
        }

        fun persistLanguage(language: String, isSync: Boolean = false) {
            if (isSync) {
                KeyValueStore.batchEdit { this.currentLanguage = language }
            } else {
                KeyValueStore.currentLanguage = language
            }
        }

        val currentLanguage: String?
            get() = KeyValueStore.currentLanguage

        /**
         * Null means no language is stored, and that case counts as Simplified Chinese to match
         * currentLocale's zh default.
         */
        val isSimplifiedChinese: Boolean
            get() = currentLanguage?.equals(SIMPLIFIED_CHINESE_LANGUAGE, ignoreCase = true) ?: true

        val isTraditionalChinese: Boolean
            get() = currentLanguage?.equals(TRADITIONAL_CHINESE_LANGUAGE, ignoreCase = true) ?: false

        val isChinese: Boolean
            get() = isSimplifiedChinese || isTraditionalChinese
    }
}

val Locale.currencyCulture: String?
    get() = getExtension(CURRENCY_CULTURE_EXTENSION)

private var KeyValueStore.currentCurrencyCulture: String? by KeyValueStoreDelegate<String>()

private var KeyValueStore.currentCountryId: String? by KeyValueStoreDelegate<String>()

private var KeyValueStore.currentLanguage: String? by KeyValueStoreDelegate<String>()
