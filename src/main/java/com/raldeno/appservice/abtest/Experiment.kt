/*
 * Experiment result whose id is required and whose selected alternative may be null.
 */
package com.raldeno.appservice.abtest

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Experiment (
		val experimentId: String,
		val selectedAlternative: String?
)
