/*
 * Callbacks a task-center row view holder reports its clicks through: a task's CTA or body, or a
 * touch-point banner.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTouchPointModel

internal interface TaskCenterTaskAction {
    fun onTaskCtaClick(taskModel: TaskCenterTaskModel)
    fun onTouchPointClick(touchPointModel: TaskCenterTouchPointModel)
    fun onTaskClick(taskModel: TaskCenterTaskModel)
}
