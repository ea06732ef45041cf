/*
 * Section title row carrying its id and the ids of items under it.
 */
package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.loyaltyslice.R

internal data class TaskCenterTitleModel(
    val titleId: String,
    val title: String,
    val itemIds: Set<String>
) : TaskCenterItemModel(R.layout.item_task_center_title)
