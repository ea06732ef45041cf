/*
 * Holds tracking state for the task reward page: a PageView built from fixed type labels and the
 * inherited uniqueViewId.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class TaskRewardTrackingData : DataTrackable() {
  companion object {
    private const val VIEW_TYPE = "Other Account"
    private const val VIEW_SUB_TYPE = "Task Center My Rewards"
  }

  /**
   * uniqueViewId is read only on first access to pageView, and the same PageView is reused after
   * that.
   */
  private val pageViewLazy = lazy { PageView(VIEW_TYPE, VIEW_SUB_TYPE, uniqueViewId) }
  val pageView: PageView get() = pageViewLazy.value
}
