/*
 * Holds one page of task-center rows along with paging flags.
 */
package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.appservice.models.Page
import com.raldeno.appservice.taskcenter.models.TaskGroup

data class TaskCenterUIModel(
    val page: Int,
    val items: List<TaskCenterItemModel>,
    val isLastPage: Boolean
) {

    fun fromPage(page: Page<TaskGroup>, totalItems: List<TaskCenterItemModel>) =
        TaskCenterUIModel(
            page.number,
            totalItems,
            page.isLastPage ?: (page.number >= page.totalPages)
        )

    fun hasRenderableItems() = items.any {
        it is TaskCenterTitleModel
                || it is TaskCenterTaskModel
                || it is TaskCenterTouchPointModel
    }

    /**
     * Pages are counted from 1.
     */
    fun isFirstPage() = page == 1

}
