/*
 * Keeps the current jurisdiction's country property in memory and in the key-value store, fetches
 * it from the country property API, and derives country, culture, currency and language codes from
 * it, falling back to mainland China values. Fetches use the cached property unless bypassed, and
 * every non-null result is announced on the event bus. Persisting a different property also
 * updates the locale and posts an update event, and clearing runs the same persist path with null.
 */
package com.raldeno.appservice.jurisdiction

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.ApiRepository
import com.raldeno.appservice.currency.CurrencyService
import java.util.Locale

/**
 * Written only when a non-null property is persisted; read by getStoredCountryId and
 * hasNoCountryId.
 */
private var KeyValueStore.countryId by KeyValueStoreDelegate<String?>()

private var KeyValueStore.countryProperty by KeyValueStoreDelegate<CountryProperty?>()

class JurisdictionRepository(
    private val countryPropertyService: CountryPropertyService = ApiClient.retrofit.create(CountryPropertyService::class.java),
    private val currencyService: CurrencyService = ApiClient.retrofit.create(CurrencyService::class.java)
) : ApiRepository {

    companion object {
        private const val TRADITIONAL_CHINESE_LANGUAGE_CULTURE = "zh-HK"
    }

    // Loaded from the store once at construction; afterwards only persistCountryProperty changes
    // it.
    var countryProperty: CountryProperty? = KeyValueStore.countryProperty
        private set

    // Does not persist its result, so callers must pass it to persistCountryProperty. For ids 3
    // ("/fftest") and 7, it returns 7; an empty or fully filtered list returns null and posts
    // nothing.
    suspend fun _fetchCountryProperty(countryId: String): CountryProperty? {

        val countryPropertyList = countryPropertyService.fetchCountryProperties(countryId)
        // Skip the "/fftest" structure and take the entry with the lowest id
        val countryProperty = countryPropertyList
            .filter { it.structure != "/fftest" }
            .minByOrNull { it.id }

        countryProperty?.let { cp ->
            EventBus.post(JurisdictionEvent::class) { it.onCountryPropertyDidFetch(cp) }
        }

        return countryProperty
    }

    /**
     * Fetch country property, returns cached if present unless explicitly asked by bypassCache
     */
    suspend fun fetchCountryProperty(countryId: String = getStoredCountryId(), bypassCache: Boolean = false): CountryProperty? {

        if (bypassCache) return _fetchCountryProperty(countryId)

        // A cached hit posts the same event with the extra true flag, so listeners can tell it
        // from a network fetch.
        countryProperty?.let { cp ->
            EventBus.post(JurisdictionEvent::class) { it.onCountryPropertyDidFetch(cp, true) }
            return cp
        }

        return _fetchCountryProperty(countryId)
    }

    val countryCode: String get() {
        return countryProperty?.country?.alpha2Code ?: "CN"
    }

    val cultureCode: String get() = countryProperty?.currency?.cultureCode ?: "zh-CN"

    /**
     * Mainland China, where prices are in the home currency and need no conversion.
     */
    val isDomestic: Boolean get() = countryCode == "CN"

    fun getStoredCountryId(): String {
        return KeyValueStore.countryId ?: "42"
    }

    val currencyCode: String get() {
        return countryProperty?.currency?.isoCode ?: "CNY"
    }

    val languageTag: String get() {
        return when (LocaleUtil.currentLanguage) {
            // English maps to "en-GB"; any other language, including simplified Chinese, gets
            // "zh-CN".
            Locale.ENGLISH.language -> Locale.UK.toLanguageTag()
            "zh_Hant" -> TRADITIONAL_CHINESE_LANGUAGE_CULTURE
            else -> "zh-CN"
        }
    }

    fun hasNoCountryId(): Boolean {
        // Checks the stored id itself, not the "42" fallback from getStoredCountryId.
        return KeyValueStore.countryId == null
    }

    fun persistCountryProperty(countryProperty: CountryProperty?) {

        countryProperty?.let { cp ->

            if (cp != this.countryProperty) {
                LocaleUtil.persist(countryProperty.currency?.cultureCode ?: "zh-CN" , countryProperty.country?.id ?: "42")
                EventBus.post(JurisdictionEvent::class) { it.onCountryPropertyDidUpdate(cp) }
            }
        }

        // Passing null clears memory and store but leaves the stored country id, so hasNoCountryId
        // stays false after a clear.
        this.countryProperty = countryProperty
        KeyValueStore.countryProperty = countryProperty

        countryProperty?.let {
            KeyValueStore.countryId = it.country?.id
        }

    }

    fun clearCountryProperty() {

        persistCountryProperty(null)

    }

}
