/*
 * Wraps the task center service, built by default from the shared Retrofit client, to claim
 * rewards, claim tasks and page through task groups. Claiming a task sends a form whose status is
 * the CLAIMED name, and when a channel is given it also posts a TaskCenterEvent to bus
 * subscribers.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.parse
import com.raldeno.appservice.models.Page
import com.raldeno.appservice.taskcenter.TaskCenterService
import com.raldeno.appservice.taskcenter.models.TaskCenterRequest
import com.raldeno.appservice.taskcenter.models.TaskGroup
import com.raldeno.appservice.taskcenter.models.UserTask

open class TaskRepository internal constructor(
    private val taskCenterService: TaskCenterService = ApiClient.retrofit.create(TaskCenterService::class.java),
) {
    /**
     * The result is whatever the parse extension yields from the service response; the address id
     * defaults to null when the caller omits it.
     */
    suspend fun claimReward(userTaskId: String, rewardId: String, addressId: String? = null): Unit? =
        taskCenterService.claimReward(
            TaskCenterRequest.ClaimRewardForm(
                userTaskId,
                rewardId,
                addressId,
            ),
        ).parse

    suspend fun claimTask(
        userTaskId: String,
        taskId: String,
        channel: GamificationChannel? = null,
    ): Unit? = taskCenterService.claimTask(
        taskId,
        TaskCenterRequest.ClaimTaskForm(
            UserTask.Status.CLAIMED.name,
            userTaskId,
        ),
    ).parse.also {
        // The event is posted only when a channel was passed, after parse returns, whether its
        // value is null or not; if parse throws, nothing is posted.
        channel?.let {
            // Notify task center subscribers that the task was claimed
            EventBus.post(TaskCenterEvent::class) {
                it.onTaskClaimed(
                    userTaskId,
                    taskId,
                    channel,
                )
            }
        }
    }

    /**
     * With the defaults this requests page 1 with 10 groups; a null channel sends a null label.
     */
    suspend fun fetchTaskGroup(
        page: Int = 1,
        pageSize: Int = 10,
        categoryId: String? = null,
        channel: GamificationChannel? = null,
    ): Page<TaskGroup> = taskCenterService.getTaskGroup(
        page,
        pageSize,
        categoryId,
        channel?.label,
    )
}
