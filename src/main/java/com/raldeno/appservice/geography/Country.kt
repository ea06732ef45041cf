/*
 * Data model for geography records, used with Moshi-generated JSON adapters and Java
 * serialization. Country requires only id, and every other property defaults to null. The nested
 * types link records only through id strings and lists: Continent holds countries, State holds
 * cities, and City and State refer back by stateId and countryId.
 */
package com.raldeno.appservice.geography

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Country(
    val id: String,
    val name: String? = null,
    val nativeName: String? = null,
    val alpha2Code: String? = null,
    val alpha3Code: String? = null,
    val culture: String? = null,
    val region: String? = null,
    val subRegion: String? = null,
    val continentId: String? = null
): Serializable {
    @JsonClass(generateAdapter = true)
    data class Continent(
        val id: String?,
        val name: String?,
        val countries: List<Country>?
    ): Serializable

    @JsonClass(generateAdapter = true)
    data class State(
        val id: String?,
        val code: String?,
        val name: String?,
        val countryId: String?,
        val cities: List<City>?
    ): Serializable

    @JsonClass(generateAdapter = true)
    data class City(
        val id: String?,
        val name: String?,
        val stateId: String?,
        val countryId: String?
    ): Serializable
}
