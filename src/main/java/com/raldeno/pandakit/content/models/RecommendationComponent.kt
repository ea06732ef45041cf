/*
 * Holds only a nullable title, read and written through a Moshi JSON adapter.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendationComponent(
    val title: String?
): BWCustomizable
