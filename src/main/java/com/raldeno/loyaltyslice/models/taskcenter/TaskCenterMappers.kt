/*
 * Converts task-center service models into the row models a task list displays. A task status
 * becomes a call-to-action, either a styled Button or a bold colored Text, each with a boolean
 * flag and a content-description tag. A page of task groups flattens into one list in which every
 * group adds a title row followed by one row per task. Touch points map one-to-one into
 * touch-point rows.
 */
@file:JvmName("TaskCenterUIModelKt")

package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appservice.models.Page
import com.raldeno.appservice.taskcenter.models.TaskGroup
import com.raldeno.appservice.taskcenter.models.UserTask
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import com.raldeno.loyaltyslice.models.taskcenter.BWTaskCenter.TouchPoint
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel.CTA.Button
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel.CTA.Text

/***
 * UserTask.Status to CTA
 */
val UserTask.Status.toCTA: TaskCenterTaskModel.CTA
    get() = when (this) {
        // Because this when is an expression with no else branch, it must cover every status, so
        // adding a status to UserTask.Status fails compilation here until a branch is added.
        UserTask.Status.CREATED -> {
            Button(
                Button.Style.SECONDARY,
                localizedString(R.string.loyalty_gamification_center_cta_status_not_start),
                false,
                GamificationContentDescription.BTN_CTA
            )
        }
        UserTask.Status.OPENED -> {
            Button(
                Button.Style.SECONDARY,
                localizedString(R.string.loyalty_gamification_center_cta_status_claimable),
                true,
                GamificationContentDescription.BTN_CTA
            )
        }
        UserTask.Status.CLAIMED -> {
            // A claimed task shows green bold text instead of a button.
            Text(
                localizedString(R.string.loyalty_gamification_center_cta_status_ongoing).boldSpan(),
                R.color.fill_green,
                false,
                GamificationContentDescription.TV_CTA
            )
        }
        UserTask.Status.PENDING -> {
            Text(
                localizedString(R.string.loyalty_gamification_center_cta_status_pending).boldSpan(),
                R.color.text1,
                true,
                GamificationContentDescription.TV_CTA
            )
        }
        UserTask.Status.FINISHED -> {
            Button(
                Button.Style.PRIMARY,
                localizedString(R.string.loyalty_gamification_center_cta_status_finished),
                true,
                GamificationContentDescription.BTN_CTA
            )
        }
        UserTask.Status.EXPIRED -> {
            Button(
                Button.Style.PRIMARY,
                localizedString(R.string.loyalty_gamification_center_cta_status_expired),
                false,
                GamificationContentDescription.BTN_CTA
            )
        }
        UserTask.Status.REWARD_CLAIMED -> {
            Text(
                localizedString(R.string.loyalty_gamification_center_cta_status_claimed).boldSpan(),
                R.color.text1,
                false,
                GamificationContentDescription.TV_CTA
            )
        }
    }

/**
 * Page<TaskGroup>? to list of TaskCenterItemModel
 */
val Page<TaskGroup>?.toItemModels: List<TaskCenterItemModel>
    get() {
        // A null page or null entries yields an empty list. For example, group G with tasks A and
        // B yields Title(G, {A, B}), Task(A), Task(B).
        return this?.entries?.flatMap { taskGroup ->
            val groupTaskIds =
                taskGroup.userTasks?.map { it.id }?.toSet() ?: setOf()
            // The title is added first so that it comes before its own tasks. A null group name
            // becomes an empty string.
            mutableListOf<TaskCenterItemModel>(
                TaskCenterTitleModel(
                    taskGroup.id,
                    taskGroup.name ?: "",
                    groupTaskIds
                )
            ).apply {
                taskGroup.userTasks?.forEach {
                    add(TaskCenterTaskModel(it))
                }
            }
        } ?: emptyList()
    }

/**
 * List<BWTaskCenter.TouchPoint> to List TaskCenterTouchPointModel
 */
internal val List<TouchPoint>.toItemModels: List<TaskCenterTouchPointModel>
    get() = map {
        // The image is the source of the first banner image, or null if the banner or its image
        // list is missing or empty.
        TaskCenterTouchPointModel(
            it.title.orEmpty(),
            it.banner?.image?.firstOrNull()?.source,
            it.link
        )
    }
