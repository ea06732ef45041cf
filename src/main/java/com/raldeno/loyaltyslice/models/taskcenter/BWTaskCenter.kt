/*
 * Content model for a task center: an optional title, key visual and link, plus a required list of
 * touch points that each carry an optional title, banner and link.
 */
package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWTaskCenter(
  val title: String?,
  val keyVision: BWMedia?,
  val link: String?,
  @ElementType(elementClazz = TouchPoint::class)
  val touchPoints: List<TouchPoint>
) : BWCustomizable {
  @JsonClass(generateAdapter = true)
  data class TouchPoint(
    val title: String?,
    val banner: BWMedia?,
    val link: String?
  ) : BWCustomizable
}
