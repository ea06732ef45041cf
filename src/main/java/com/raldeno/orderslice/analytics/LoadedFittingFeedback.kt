/*
 * Holds three optional fitting-feedback counts, each null when not supplied.
 */
package com.raldeno.orderslice.analytics

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LoadedFittingFeedback(
    val totalItemsEligible: Int? = null,
    val pendingFeedback: Int? = null,
    val feedbackGiven: Int? = null
)
