/*
 * Models one country-property record: its id, structure, culture, country, currency and a list of
 * typed key/value attributes, serialized through Moshi. Each lookup scans the attributes for the
 * first entry whose key and type both match. The label-ID properties and the department lookup are
 * thin wrappers that always ask for the COUNTRY type and return that entry's raw value.
 */
package com.raldeno.appservice.jurisdiction

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.store.Storable
import com.raldeno.appservice.currency.Currency
import com.raldeno.appservice.geography.Country
import com.raldeno.appservice.search.Department
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryProperty(
    val id: String,
    val structure: String?,
    var languageCulture: String?,
    val country: Country?,
    val currency: Currency?,
    val attributes: List<Attribute>?,
    @NullableBool val isDefault: Boolean?,
    val whitelistId: String?,
) : Storable {

    /**
     * Returns null when attributes is null or empty, or when no entry matches both key and type;
     * with duplicates, the earliest entry in list order wins.
     */
    fun findAttribute(key: String, type: Attribute.Type): Attribute? {
        return attributes?.firstOrNull { it.key == key && it.type == type }
    }

    fun getDepartmentValue(key: Department): String? {
        return findAttribute(key = key.propertyKey, type = Attribute.Type.COUNTRY)?.value
    }

    val fashionConciergeLabelId: String? get () = findAttribute(key = "FashionConciergeLabelId", type = Attribute.Type.COUNTRY)?.value
    val finalSaleLabelId: String? get () = findAttribute(key = "FinalSaleLabelId", type = Attribute.Type.COUNTRY)?.value
    val preOrderLabelId: String? get () = findAttribute(key = "PreOrderLabelId", type = Attribute.Type.COUNTRY)?.value

    @JsonClass(generateAdapter = true)
    data class Attribute(
        val id: String,
        val key: String?,
        val value: String?,
        val type: Type?,
    ) {
        @FallbackNullEnum
        enum class Type {
            @Json(name = "None") NONE,
            @Json(name = "Structure") STRUCTURE,
            @Json(name = "Country") COUNTRY,
        }

        /**
         * Case-insensitive, so "TRUE" and "True" count as true, while null or any other text is
         * false.
         */
        val isTrue: Boolean get() = value?.lowercase() == "true"
    }
}
