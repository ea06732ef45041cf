/*
 * Holds optional men, women and kids search-term sections, each an optional list of items with
 * source, name and labels, and picks one section's list by gender.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchTermRecommendation(val men: SearchTerm?,
                                    val women: SearchTerm?,
                                    val kids: SearchTerm?) {
    @JsonClass(generateAdapter = true)
    data class SearchTerm(val items: List<Item>?)

    @JsonClass(generateAdapter = true)
    data class Item(val source: String?,
                    val name: String?,
                    val labels: List<String>?)

    /**
     * Yields null for a gender other than WOMAN, MAN or KID, or when the chosen section or its
     * items are missing.
     */
    fun itemsForGender(gender: GenderType) =
        when (gender) {
            GenderType.WOMAN -> women
            GenderType.MAN -> men
            GenderType.KID -> kids
            else -> null
        }?.items
}
