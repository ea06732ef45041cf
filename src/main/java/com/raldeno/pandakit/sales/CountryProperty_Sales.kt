package com.raldeno.pandakit.sales

import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.squareup.moshi.Types
import org.joda.time.DateTime

/**
 * Appended after the configured seasons, so "A,B" becomes "A,B," followed by this id.
 */
private const val VINTAGE_SEASON_ID = "83378"
private const val FILTER_VALUE_SEPARATOR = ","

/**
 * The *country-specific* season values, applied on sale campaign.
 *
 * The vintage season is appended to the configured seasons.
 *
 * @return `null` if the `MixModeSeasons` attribute is missing
 */
val CountryProperty.salesSeason: String?
    get() = findAttribute("MixModeSeasons", CountryProperty.Attribute.Type.COUNTRY)
        ?.value
        ?.let { "$it$FILTER_VALUE_SEPARATOR$VINTAGE_SEASON_ID" }

/**
 * Whether sale is enabled in China.
 */
val CountryProperty.isChinaSaleEnabled: Boolean
    get() = findAttribute("isChinaSaleEnabled", CountryProperty.Attribute.Type.COUNTRY)
        ?.isTrue == true

/**
 * Check if sale is enabled in current [CountryProperty].
 *
 * Checks if **now** is between the first of the `SaleDates`.
 */
val CountryProperty.isSalesEnabled: Boolean
    get() {
        // The China flag wins over the dates; when it is set, SaleDates is never read.
        if (isChinaSaleEnabled) return true

        val listType = Types.newParameterizedType(List::class.java, SaleDate::class.java)
        val saleDateAdapter = moshi.adapter<List<SaleDate>>(listType)
        // Read once so both bounds are compared against the same instant.
        val currentTime = DateTime.now()

        // A missing attribute or an empty list gives false; both bounds are inclusive, and
        // malformed JSON is not caught here.
        return (findAttribute("SaleDates", CountryProperty.Attribute.Type.COUNTRY)
            ?.value
            ?.let(saleDateAdapter::fromJson) ?: listOf())
            // only the first entry is checked
            .firstOrNull()
            ?.run { this.startDate <= currentTime && currentTime <= this.endDate }
            ?: false
    }
