/*
 * Tracks task banner events through AspectJ advice that runs after each execution of the view
 * model's claim and banner methods. Each advice reads the top fragment's tracking uuid and sends
 * nothing when it is absent. Both events carry the task id as sourceId. A claim's value is a
 * JSON-encoded TaskTrackingModel.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.taskcenter.models.Task
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.taskbanner.BannerUiState
import com.raldeno.pandakit.taskbanner.TaskUiState
import com.raldeno.pandakit.utils.getTopBaseFragment
import com.squareup.moshi.JsonClass
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class TaskBannerAspect {

    /**
     * This is evaluated on every access, so each event uses whichever fragment is on top at that
     * moment.
     */
    private val trackingId get() = getTopBaseFragment()?.trackingMetadata?.uuid

    @After("execution(* com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel.reportTaskClaimResult(..)) && args(task, isSuccess)")
    fun trackTaskClaim(task: Task, isSuccess: Boolean) {
        val trackingId = trackingId ?: return
        // The status is "success" only when isSuccess is true and "fail" otherwise. The gift is
        // the first reward's title. Requirements without a title are dropped, so titles [A, null]
        // give [A].
        trackOmniPageActionJson<TaskDetailExitPageAction>(
            TaskDetailExitPageAction(
                OmniPageActions.CLAIM_TASK.tid,
                trackingId,
                moshi.adapter(TaskTrackingModel::class.java).toJson(
                    TaskTrackingModel(
                        gift = task.rewards?.firstOrNull()?.title,
                        task = task.requirements?.mapNotNull { requirement -> requirement.title },
                        status = isSuccess.takeIf { it }?.let { "success" } ?: "fail"
                    )
                ),
                task.id
            )
        )
    }

    @After("execution(* com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel.onBannerAction(..)) && args(bannerUiState)")
    fun trackBannerExit(bannerUiState: BannerUiState) {
        // Only TaskUiState banners are tracked, and the smart cast below is what makes taskId
        // readable.
        if (bannerUiState !is TaskUiState) {
            return
        }
        val trackingId = trackingId ?: return
        trackOmniPageActionJson<TaskDetailExitPageAction>(
            TaskDetailExitPageAction(
                OmniPageActions.SHOW_POPUP.tid,
                trackingId,
                "task details",
                bannerUiState.taskId
            )
        )
    }

    @JsonClass(generateAdapter = true)
    data class TaskTrackingModel(
        val gift: String?,
        val task: List<String>?,
        val status: String
    )

    /**
     * This extends PageAction with sourceId. The `val` argument is passed to the parent as its
     * value.
     */
    @JsonClass(generateAdapter = true)
    internal data class TaskDetailExitPageAction(
        override val tid: Int,
        override val uniqueViewId: String,
        var `val`: String? = null,
        val sourceId: String
    ) : PageAction(
        tid = tid,
        uniqueViewId = uniqueViewId,
        value = `val`
    )

    /**
     * aspectOf returns one shared instance, and hasAspect always reports true.
     */
    companion object {
        private val INSTANCE = TaskBannerAspect()
        @JvmStatic fun aspectOf(): TaskBannerAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
