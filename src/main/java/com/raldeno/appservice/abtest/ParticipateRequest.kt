package com.raldeno.appservice.abtest

import com.squareup.moshi.JsonClass

/**
 * participantId is nullable; ABTestRepository fills it from appConfig.installId.
 */
@JsonClass(generateAdapter = true)
data class ParticipateRequest (
		val experimentIds: List<String>,
		val participantId: String?
)
