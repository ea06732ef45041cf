/*
 * Callbacks for country-property updates and fetches; empty defaults let implementers override
 * either one.
 */
package com.raldeno.appservice.jurisdiction

interface JurisdictionEvent {
    fun onCountryPropertyDidUpdate(countryProperty: CountryProperty) {}
    fun onCountryPropertyDidFetch(countryProperty: CountryProperty, isCacheData: Boolean = false) {}
}
