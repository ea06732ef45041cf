/*
 * Declares Retrofit endpoints for geography data. One endpoint lists all countries, and the other
 * lists one country's states, substituting the country code into the path.
 */
package com.raldeno.appservice.geography

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** 国家列表 */
const val COUNTRY_LIST_PATH: String = "v1/countries"

/** 国家下的州列表 */
const val STATE_WITH_CITY_LIST_PATH: String = "v1/countries/{countryCode}/states"

interface GeographyService {

    @GET(COUNTRY_LIST_PATH)
    suspend fun getCountries(): List<Country>

    @GET(STATE_WITH_CITY_LIST_PATH)
    suspend fun fetchStatesWithCities(
        @Path("countryCode") countryCode: String,
        @Query("inclusive") inclusive: String? = "cities"
    ): List<Country.State>

}
