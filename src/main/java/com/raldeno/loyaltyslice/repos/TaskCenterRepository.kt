/*
 * Extends TaskRepository with reward-order and task-center content lookups. Both services default
 * to proxies from the shared ApiClient, and the internal constructor lets them be replaced within
 * the module. The task-center service is also handed up to the parent. Reward calls send the
 * chosen channel's label, and the channel defaults to the task center.
 */
package com.raldeno.loyaltyslice.repos

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.appservice.models.Page
import com.raldeno.appservice.taskcenter.TaskCenterService
import com.raldeno.appservice.taskcenter.models.RewardEntry
import com.raldeno.loyaltyslice.models.taskcenter.BWTaskCenter
import com.raldeno.pandakit.repos.GamificationChannel
import com.raldeno.pandakit.repos.TaskRepository

class TaskCenterRepository internal constructor(
    private val contentService: ContentService = ApiClient.retrofit.create(ContentService::class.java),
    private val taskCenterService: TaskCenterService = ApiClient.retrofit.create(TaskCenterService::class.java),
) : TaskRepository(taskCenterService) {

    suspend fun fetchRewardOrders(
        page: Int = 1,
        taskChannel: GamificationChannel = GamificationChannel.TASK_CENTER,
    ): Page<RewardEntry> {
        // pageSize is not passed here, so getRewardOrders uses its own value for it.
        return taskCenterService.getRewardOrders(page, taskChannel = taskChannel.label)
    }

    suspend fun fetchRewardsCount(taskChannel: GamificationChannel = GamificationChannel.TASK_CENTER): Int {
        // A single item is requested; only the page's total count is used.
        val rewardOrders = taskCenterService.getRewardOrders(pageSize = 1, taskChannel = taskChannel.label)
        return rewardOrders.totalItems
    }

    suspend fun fetchStaticInfo(): BWTaskCenter? {
        val content = contentService.searchContents(
            codes = "task-center",
            contentTypeCode = ContentType.VIEWS,
        )
        val entry = content.entries.firstOrNull()
        // The code of the first search entry selects the components. With no entries, null is
        // handed to pageToComponents. Only the first component, if any, is converted.
        return content.pageToComponents(entry?.code)?.firstOrNull()?.convert(BWTaskCenter::class)
    }
}
