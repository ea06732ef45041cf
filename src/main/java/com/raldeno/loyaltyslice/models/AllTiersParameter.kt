/*
 * JSON-serializable navigation parameter holding every tier model and the current tier's index.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllTiersParameter(
    val currentTierIndex: Int,
    val list: List<AllTiersModel>
) : Parameterized
