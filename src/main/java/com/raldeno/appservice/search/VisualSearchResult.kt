/*
 * Models a visual search response: a file id plus optional detected objects, each with an optional
 * bounding rectangle and product matches, all read and written with Moshi.
 */
package com.raldeno.appservice.search

import com.raldeno.appservice.product.ProductSummary
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VisualSearchResult(
  val fileId: String,
  val objects: List<ObjectInfo>? = null
) {

  @JsonClass(generateAdapter = true)
  data class ObjectInfo(
    val rectArea: RectArea? = null,
    val products: List<ProductSummary>? = null
  ) {

    @JsonClass(generateAdapter = true)
    data class RectArea(val left: Int, val top: Int, val width: Int, val height: Int) {
      /**
       * Joins the four values with commas, so RectArea(10, 20, 30, 40) prints 10,20,30,40.
       */
      override fun toString(): String {
        return listOf(left, top, width, height)
          .joinToString(separator = ",")
      }
    }
  }
}
