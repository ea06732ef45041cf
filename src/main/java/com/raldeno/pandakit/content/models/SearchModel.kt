/*
 * Keeps one optional SearchData per audience and returns the one that matches a gender.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.models.GenderType

data class SearchModel(
    val womenSearchData: SearchData? = null,
    val menSearchData: SearchData? = null,
    val kidsSearchData: SearchData? = null,
) {
    /**
     * For any other GenderType value, this returns null, just as it does for an unset slot.
     */
    fun getSearchDataFor(gender: GenderType): SearchData? = when (gender) {
        GenderType.WOMAN -> womenSearchData
        GenderType.MAN -> menSearchData
        GenderType.KID -> kidsSearchData
        else -> null
    }
}
