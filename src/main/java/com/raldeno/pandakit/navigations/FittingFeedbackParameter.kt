/*
 * Navigation parameter for fitting feedback, holding an optional item id that defaults to null.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FittingFeedbackParameter(
    val itemId: String? = null
) : Parameterized
