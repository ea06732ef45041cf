/*
 * Builds the display state of a task banner from a user task, taking the banner label, image and
 * text from the task and its first reward. The user task's status picks both the call-to-action
 * text and the accessibility content description, each fixed once at construction.
 */
package com.raldeno.pandakit.taskbanner

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.taskcenter.models.Image
import com.raldeno.appservice.taskcenter.models.Task
import com.raldeno.appservice.taskcenter.models.UserTask
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription

data class TaskUiState(
    val userTaskId: String,
    val taskId: String,
    override val tag: String?,
    override val title: String?,
    override val imageUrl: String?,
    override val description: String?,
    val userTaskStatus: UserTask.Status,
    val taskGroupName: String,
    val task: Task,
) : BannerUiState(tag, title, imageUrl, description) {
    companion object {
        /**
         * The let also runs when rewards are null or empty, giving a state with null title and
         * imageUrl; a blank task title becomes a null tag, and imageUrl is the first image url
         * that is not null.
         */
        fun fromUserTask(userTaskId: String, userTaskStatus: UserTask.Status, task: Task, taskGroupName: String): TaskUiState = task.rewards?.firstOrNull().let { reward ->
            TaskUiState(
                userTaskId = userTaskId,
                taskId = task.id,
                tag = task.title?.ifBlank { null },
                title = reward?.title,
                imageUrl = reward?.images?.firstNotNullOfOrNull(Image::url),
                description = task.description,
                userTaskStatus = userTaskStatus,
                taskGroupName = taskGroupName,
                task = task,
            )
        }
    }

    /**
     * Must stay declared above ctaText and contentDescription, because Kotlin initializes
     * properties in declaration order and both read it.
     */
    private val opened = userTaskStatus == UserTask.Status.OPENED

    override val ctaText = localizedString(if (opened) R.string.pandakit_pdp_bag_taskcenter_touchpoint_claim_task else R.string.pandakit_pdp_bag_taskcenter_touchpoint_view_detail)

    val contentDescription = if (opened) PandaKitContentDescription.TV_TASK_CTA.value else PandaKitContentDescription.TV_TASK_BROWSE_DETAIL.value
}
