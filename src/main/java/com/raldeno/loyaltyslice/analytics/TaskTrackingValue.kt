/*
 * Holds a task's analytics value: the gift, the titles of its requirement items and an optional
 * status. The secondary constructor derives the gift and titles from a TaskCenterTaskModel. Moshi
 * writes the status as "yes", "no" or "close".
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskTrackingValue(
  val gift: String?,
  val task: List<String?>?,
  val status: Status? = null,
) {
  /**
   * Maps each requirement item to its title, keeping the item order; titles may be null.
   */
  constructor(model: TaskCenterTaskModel, status: Status? = null) : this(model.title,
      model.requirementItems.map(TaskCenterTaskModel.RequirementItem::title),
      status)

  enum class Status {
    @Json(name = "yes") YES,
    @Json(name = "no") NO,
    @Json(name = "close") CLOSE,
  }
}
