/*
 * Holds a mutable currency as a cacheable value that Moshi serializes through a generated adapter.
 */
package com.raldeno.orderslice.models

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appservice.currency.Currency
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrencyCache(var currency: Currency) : Cacheable
