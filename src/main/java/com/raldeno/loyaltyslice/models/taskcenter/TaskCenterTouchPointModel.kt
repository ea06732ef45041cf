/*
 * List row showing a titled image that may carry a deep link.
 */
package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.loyaltyslice.R

data class TaskCenterTouchPointModel(
    val title: String,
    val imageUrl: String?,
    val deepLink: String?
): TaskCenterItemModel(R.layout.item_task_center_touch_point)
