/*
 * Holds what the task detail page shows and is passed as that page's navigation argument; it is
 * built from a TaskUiState by fromTaskUiState or read back from JSON by its adapter.
 * annotatedDescription is computed at construction from rewardDesc followed by a styled
 * get-more-info link.
 */
package com.raldeno.pandakit.taskbanner

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.taskcenter.models.UserTask
import com.raldeno.pandakit.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskDetailUiState(
    val rewards: List<String>?,
    val title: String,
    val dateRange: String,
    val requirements: List<String>?,
    val rewardTitle: String?,
    val rewardDesc: String?,
    val taskDesc: String?,
    val taskId: String,
    val status: UserTask.Status
) : Parameterized {

    /**
     * This is a body property, not a constructor parameter, so equals, hashCode and the JSON
     * adapter ignore it, and every new instance rebuilds it.
     */
    val annotatedDescription: AnnotatedString = AnnotatedString.Builder()
        .apply {
            rewardDesc?.run {
                // For rewardDesc "10 points" the text is "10 points " followed by the link text;
                // with no rewardDesc, only the link text remains.
                append("$this ")
            }
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                // The annotation under GET_MORE_INFO_TAG marks the link's range so a click offset
                // can be matched by tag; pop closes it before the style ends.
                pushStringAnnotation(tag = GET_MORE_INFO_TAG, annotation = "")
                append(localizedString(R.string.pandakit_get_more_info))
                pop()
            }
        }.toAnnotatedString()

    companion object {

        fun fromTaskUiState(taskUiState: TaskUiState): TaskDetailUiState {
            val task = taskUiState.task
            // Only the first reward is used, and images without a URL are dropped.
            val rewards = task.rewards?.firstOrNull()
            val rewardImages = rewards?.images?.mapNotNull { it.url }
            val title = task.title.orEmpty()
            val date = task.claimableCalendar?.run {
                dateRanges?.firstOrNull()?.run {
                    val startDate = this.startDate
                    val endDate = this.endDate
                    // Only the first date range is used, and it gives start-end only when both
                    // ends exist; otherwise dateRange is just the localized label.
                    if (startDate != null && endDate != null) {
                        startDate.toString(DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern) +
                                "-" + endDate.toString(DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern)
                    } else {
                        null
                    }
                }
            }
            val dateRange =
                "${localizedString(R.string.pandakit_pdp_bag_taskcenter_touchpoint_popup_available_time)}${date.orEmpty()}"
            val requirements = task.requirements?.mapNotNull { it.title }
            return TaskDetailUiState(
                rewards = rewardImages,
                title = title,
                dateRange = dateRange,
                requirements = requirements,
                rewardTitle = rewards?.title,
                rewardDesc = rewards?.description,
                taskDesc = task.description,
                taskId = task.id,
                status = taskUiState.userTaskStatus
            )
        }
        const val GET_MORE_INFO_TAG = "getMoreInfo"
    }
}
