/*
 * Holds recent searches in three separate lists keyed by gender and lets callers read or replace
 * one list by GenderType. Each list starts empty.
 */
package com.raldeno.listingslice.search.models

import com.raldeno.appkit.store.Storable
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RecentlySearchCollection(
    var itemsForMale: List<RecentlySearchModel> = emptyList(),
    var itemsForFemale: List<RecentlySearchModel> = emptyList(),
    var itemsForKids: List<RecentlySearchModel> = emptyList(),
) : Storable {
    /**
     * Any GenderType other than WOMAN, MAN or KID gets an empty list and not a stored one.
     */
    fun getItemsForGender(genderType: GenderType): List<RecentlySearchModel> =
        when (genderType) {
            GenderType.WOMAN -> itemsForFemale
            GenderType.MAN -> itemsForMale
            GenderType.KID -> itemsForKids
            else -> emptyList()
        }

    /**
     * The whole list is swapped, not merged, and other gender types are ignored, so nothing is
     * stored for them.
     */
    fun setItemsForGender(genderType: GenderType, items: List<RecentlySearchModel>) {
        when (genderType) {
            GenderType.WOMAN -> itemsForFemale = items
            GenderType.MAN -> itemsForMale = items
            GenderType.KID -> itemsForKids = items
            else -> {}
        }
    }
}
