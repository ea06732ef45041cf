/*
 * Wraps a Country with an optional pyName, dialing code and currency code, plus mutable
 * sortedLetter and showLetter fields that default to empty and false; Moshi generates its adapter.
 */
package com.raldeno.accountslice.models

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appservice.geography.Country
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryExtend(
    val country: Country,
    var pyName: String? = null,
    var dialingCode: String? = null,
    var currencyCode: String? = null,
    var sortedLetter: String = "",
    var showLetter: Boolean = false
) : Cacheable
