/*
 * Models one cacheable user preference as a code string, an optional update time and a list of
 * values. The nested enum maps known codes to their JSON path names.
 */
package com.raldeno.appservice.user

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class UserPreference(val code: String?, val updatedDate: DateTime? = null) : Cacheable {
    /**
     * Declared in the body rather than the constructor, so it is left out of equals, hashCode and
     * copy, and adapters assign it after construction.
     */
    var values: List<String>? = null

    @FallbackNullEnum
    enum class Code {
        @Json(name = "UserPreferences/CountryId")
        COUNTRY_ID,
        @Json(name = "UserPreferences/CultureCode")
        CULTURE_CODE,
        @Json(name = "UserPreferences/PreferredGender")
        PREFERRED_GENDER,
        @Json(name = "UserPreferences/PreferencesByGender/Women/FavouriteDesigners")
        WOMEN_FAVOURITE_DESIGNERS,
        @Json(name = "UserPreferences/PreferencesByGender/Men/FavouriteDesigners")
        MEN_FAVOURITE_DESIGNERS,
        @Json(name = "UserPreferences/PreferencesByGender/Kids/FavouriteDesigners")
        KIDS_FAVOURITE_DESIGNERS,
        @Json(name = "UserPreferences/RecentlyViewed")
        RECENTLY_VIEWED,
        @Json(name = "UserPreferences/Recommendations")
        RECOMMENDATIONS;

        override fun toString(): String {
            return Code::class.java.getField(name).getAnnotation(Json::class.java)?.name ?: super.toString()
        }
    }
}
