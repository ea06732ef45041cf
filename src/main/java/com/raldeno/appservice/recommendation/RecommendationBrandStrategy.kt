/*
 * Two brand strategies; toString returns the wire value, such as "new-in".
 */
package com.raldeno.appservice.recommendation

enum class RecommendationBrandStrategy(
  private val value: String,
) {
  NEW_IN("new-in"),
  FAVORITE_DESIGNER("favorite-designer");

  override fun toString(): String = value

  companion object
}
