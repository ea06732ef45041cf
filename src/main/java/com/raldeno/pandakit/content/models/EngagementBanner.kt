/*
 * Models an engagement banner and passes its fields to BannerUiState, with subtitle as description
 * and cta as ctaText. A list extension selects the banners for one touch point.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.taskbanner.BannerUiState
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EngagementBanner(
  override val title: String?,
  override val tag: String?,
  val subtitle: String?,
  val cta: String?,
  val image: BWMedia?,
  val link: String?,
  val touchpoint: String?,
) : BannerUiState(
    tag = tag,
    title = title,
    imageUrl = image.getDefaultImage(),
    description = subtitle,
    ctaText = cta
), BWCustomizable{

  enum class TouchPoint {
    BAG,
    PDP
  }
}

/**
 * Engagement banners whose touch points contain the given [touchPoint]
 */
fun List<EngagementBanner>.filter(touchPoint: EngagementBanner.TouchPoint) = filter {
    // A substring test: touchpoint "BAG,PDP" matches both BAG and PDP, while a null touchpoint
    // becomes empty and matches neither.
    it.touchpoint.orEmpty().contains(touchPoint.name)
}
