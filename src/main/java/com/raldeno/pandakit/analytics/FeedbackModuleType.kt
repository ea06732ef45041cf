/*
 * JSON-serializable module description in which pageName and setID may be omitted and then take
 * their defaults.
 */
package com.raldeno.pandakit.analytics

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FeedbackModuleType (
  val type: String,
  val subType: String,
  val moduleName: String,
  val pageName: String = "",
  val setID: String = "",
)
