/*
 * Holds the task center's PageView with a fixed type and subtype, keyed by the inherited
 * uniqueViewId and built lazily on first access.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class TaskCenterTrackingData : DataTrackable() {
  val pageView by lazy {
    PageView(
      VIEW_TYPE,
      VIEW_SUB_TYPE,
      uniqueViewId
    )
  }

  companion object {
    private const val VIEW_SUB_TYPE = "Task Center Main"
    private const val VIEW_TYPE = "Other Account"
  }
}
