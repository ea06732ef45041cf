/*
 * A stored record holding a date string and a mutable list of users. Each user has an optional id
 * and maps each GenderType to a mutable set of product ids plus a hasSlidedOver flag, which
 * defaults to false.
 */
package com.raldeno.homeslice.models

import com.raldeno.appkit.store.Storable
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LocalTinderData(
    val date: String,
    val userDataList: MutableList<UserData>
) : Storable {

    @JsonClass(generateAdapter = true)
    data class UserData(
        val id: String?,
        val genderMap: MutableMap<GenderType, GenderData>
    ) : Storable

    @JsonClass(generateAdapter = true)
    data class GenderData(
        val productIds: MutableSet<String>,
        var hasSlidedOver: Boolean = false
    ) : Storable
}
