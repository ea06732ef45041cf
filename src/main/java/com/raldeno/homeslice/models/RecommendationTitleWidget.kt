/*
 * Title-only recommendation widget whose nullable title is also passed to HomeWidget; Moshi can
 * read and write it.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.recommendation.TitleWidget
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendationTitleWidget(override val title: String?) : HomeWidget(title), TitleWidget, BWCustomizable
