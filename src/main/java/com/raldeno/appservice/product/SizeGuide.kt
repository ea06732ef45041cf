/*
 * Data model for a size guide: a guide holds size scales, and each scale holds size maps. Every
 * type is marked for Moshi to look up a matching JsonAdapter class.
 */
package com.raldeno.appservice.product

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SizeGuide(
  val annotations: List<String>?,
  val brandId: String?,
  val categoryId: String?,
  val maps: List<SizeScale>?
) {
  @JsonClass(generateAdapter = true)
  data class SizeScale(
      val sizeScaleId: String,
      val abbreviation: String?,
      val categoryId: String?,
      val description: String,
      @NullableBool val isDefault: Boolean?,
      val maps: List<SizeMap>?
  ) {
    @JsonClass(generateAdapter = true)
    data class SizeMap(
        val description: String,
        val position: String
    )
  }
}
