/*
 * Declares the Retrofit endpoint that lists country properties for a country id, asking for
 * default properties unless told otherwise.
 */
package com.raldeno.appservice.jurisdiction

import retrofit2.http.GET
import retrofit2.http.Query

const val COUNTRY_PROPERTY_PATH = "v1/contents/country-properties"

interface CountryPropertyService {
    @GET(COUNTRY_PROPERTY_PATH)
    suspend fun fetchCountryProperties(
        @Query("country-id") countryId: String,
        @Query("is-default") isDefaultProperty: Boolean = true,
    ): List<CountryProperty>
}
