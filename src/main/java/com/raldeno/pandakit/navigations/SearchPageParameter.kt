/*
 * Search page navigation parameter with a required gender and an optional search hint that
 * defaults to null.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchPageParameter(
    val gender: GenderType,
    val searchHint: String? = null,
) : Parameterized
