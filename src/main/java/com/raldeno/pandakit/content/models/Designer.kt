/*
 * Holds one designer's texts, media and id, all nullable so that any field may be absent from the
 * JSON.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Designer(
  val title: String?,
  val subTitle: String?,
  val description: String?,
  val media: Media?,
  val id: Int?,
) : BWCustomizable
