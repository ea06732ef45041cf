/*
 * Builds and caches the country picker list. Countries from GeographyService get dialing and
 * currency codes from a bundled JSON resource and a pinyin index letter, are sorted, and then get
 * popular-region copies of selected countries on top. The built list lives in a KeyValueStore
 * property, so fetchCountryList calls the service only when that value is null or empty, and
 * clearCountryList forces the next call to refetch. States are fetched directly, without caching.
 */
package com.raldeno.accountslice.repos

import com.raldeno.accountslice.R
import com.raldeno.accountslice.models.CountryExtend
import com.raldeno.accountslice.models.PinyinComparator
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.stringFromRawRes
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.geography.Country
import com.raldeno.appservice.geography.GeographyService
import com.github.promeg.pinyinhelper.Pinyin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections
import java.util.HashMap
import java.util.Locale

class CountryRepository(
    private val service: GeographyService = ApiClient.retrofit.create(GeographyService::class.java)
) {

    /**
     * Extension property on KeyValueStore, read and written through KeyValueStoreDelegate; it
     * holds the built list between calls.
     */
    private var KeyValueStore.countryList: List<CountryExtend>? by KeyValueStoreDelegate<List<CountryExtend>>()

    fun clearCountryList() {
        KeyValueStore.countryList = null
    }

    suspend fun fetchCountryList(): List<CountryExtend> {
        withContext(Dispatchers.IO) {
            // An empty cached list counts as missing, so a reply that builds to nothing is
            // requested again on the next call.
            if (KeyValueStore.countryList.isNullOrEmpty()) {
                val countries = service.getCountries()
                KeyValueStore.countryList = buildCountryList(countries)
            }
        }
        return KeyValueStore.countryList ?: emptyList()
    }

    suspend fun fetchStates(countryCode: String, inclusive: String): List<Country.State> {
        return service.fetchStatesWithCities(countryCode, inclusive)
    }

    /**
     * Maps each object's non-blank "id" to the object and skips objects without one; a parse
     * failure is logged and leaves only the entries already added.
     */
    private fun loadCountryInfo(): HashMap<String, JSONObject> {
        val result = hashMapOf<String, JSONObject>()
        val countryInfo = stringFromRawRes(R.raw.country_info)
        try {
            JSONArray(countryInfo).let { jsonArray ->
                repeat(jsonArray.length()) { index ->
                    jsonArray.optJSONObject(index)?.let { jsonObject ->
                        jsonObject.optString("id").takeIf { it.isNotBlank() }?.let { countryId ->
                            result[countryId] = jsonObject
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.debug("Failed to create JSONArray", e)
        }
        return result
    }

    /**
     * Returns the first position whose sortedLetter equals section, or -1. The header flags below
     * depend on this, which assumes rows of one section sit together.
     */
    fun indexOfSection(list: List<CountryExtend>, section: String): Int {
        list.forEachIndexed { index, item ->
            if (item.sortedLetter == section) {
                return index
            }
        }
        return -1
    }

    private fun buildCountryList(list: List<Country>): List<CountryExtend> {
        return mutableListOf<CountryExtend>().apply {
            if (list.isEmpty()) {
                return@apply
            }
            // Countries also listed on top under the popular region section, reversed as each one is prepended
            val locationIdArray = arrayOf(
                "42",
                "93",
                "216",
                "215",
                "12",
                "120"
            ).reversed()
            // Keyed by country id so the prepend loop can look up each popular entry in array
            // order.
            val localCountrySet = hashMapOf<String, CountryExtend>()
            val extraData = loadCountryInfo()
            list.filterNot { it.alpha2Code.equals("BR", true) }
                .forEach { country ->
                    val countryExtend = CountryExtend(country).apply {
                        pyName = Pinyin.toPinyin(country.name, "")
                        sortedLetter = pyName?.substring(0, 1)?.uppercase(Locale.ROOT).toString()
                        extraData[country.id]?.let {
                            dialingCode = it.getString("dialingCode")
                            currencyCode = it.getString("currencyCode")
                        }
                    }
                    // A popular country appears twice: as a copy under the popular-region label,
                    // and in its normal alphabetical place.
                    if (locationIdArray.contains(country.id)) {
                        localCountrySet[country.id] =
                            countryExtend.copy(sortedLetter = localizedString(R.string.account_popular_region), showLetter = false)
                    }
                    add(countryExtend)
                }
            // Sorting runs before the popular copies are inserted, so the comparator never moves
            // them off the top.
            Collections.sort(this, PinyinComparator())
            // Prepending the reversed ids restores the written order: A, B reversed to B, A, and
            // prepending B then A gives A, B on top.
            locationIdArray.forEach {
                localCountrySet[it]?.run {
                    add(0, this)
                }
            }
            // Recomputes every flag, the copies' false included, so only the first row of each
            // section shows its letter.
            forEachIndexed { index, country ->
                country.showLetter = index == indexOfSection(this, country.sortedLetter)
            }
            this[0].showLetter = false
        }
    }
}
