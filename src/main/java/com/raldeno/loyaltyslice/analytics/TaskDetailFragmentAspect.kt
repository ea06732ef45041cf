/*
 * An AspectJ aspect that records how a task detail popup was left and sends one POPUP_EXIT page
 * action per exit. The click and dismiss advice store an exit value, and the click advice also
 * stores a tracking id. trackTaskExit then sends the stored value, "task blank" if none was
 * stored, and clears both fields. The companion's single instance keeps this state across calls.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.utils.topBaseFragment
import com.squareup.moshi.JsonClass
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class TaskDetailFragmentAspect {

  enum class TaskDetailExitVal(val rawValue: String) {
    TASK_BLANK("task blank"),
    TASK_LEARN_MORE("task learn more"),
    TASK_CLOSE("task close")
  }

  @JsonClass(generateAdapter = true)
  data class TaskDetailExitPageAction(
    override val tid: Int,
    override val uniqueViewId: String,
    override var value: String? = null,
    val sourceId: String,
  ) :
    PageAction(
      tid,
      uniqueViewId,
      value
    )

  /**
   * Null means no click or dismiss has been recorded since the last exit action was sent.
   */
  private var exitVal: TaskDetailExitVal? = null
  private var trackingId: String? = null

  /**
   * Read anew on each access from whichever base fragment is on top at that moment.
   */
  private val topTrackingId: String?
    get() = topBaseFragment?.trackingMetadata?.uuid

  @After(
    "execution(* com.raldeno.loyaltyslice.fragments.taskcenter.TaskDetailFragment.trackTaskView(..)) && args(taskId)"
  )
  fun trackTaskExit(taskId: String) {
    sendExitAction(taskId)
  }

  @After(
    "execution(* com.raldeno.loyaltyslice.fragments.taskcenter.TaskDetailFragment.trackTaskClick(..))"
  )
  fun markLearnMore() {
    // The id is captured at click time, so the later exit action uses the fragment on top when the
    // user clicked rather than the one on top at send time.
    trackingId = topTrackingId
    exitVal = TaskDetailExitVal.TASK_LEARN_MORE
  }

  @After(
    "execution(* com.raldeno.loyaltyslice.fragments.taskcenter.TaskDetailFragment.trackDismiss(..))"
  )
  fun markTaskClosed() {
    exitVal = TaskDetailExitVal.TASK_CLOSE
  }

  private fun sendExitAction(taskId: String) {
    // If neither a stored id nor a top-fragment id exists, nothing is sent and exitVal is kept for
    // the next call.
    getTrackingId()?.let {
      tagOmniPageAction(
        moshi.adapter(TaskDetailExitPageAction::class.java).toJsonValue(
          TaskDetailExitPageAction(
            OmniPageActions.POPUP_EXIT.tid, it,
            (exitVal ?: TaskDetailExitVal.TASK_BLANK).rawValue,
            taskId
          )
        ) as? Map<String, Any?>
      )
      // Cleared so the next popup starts from TASK_BLANK with no stale tracking id.
      exitVal = null
      trackingId = null
    }
  }

  private fun getTrackingId(): String? {
    return trackingId ?: topTrackingId
  }

  companion object {
    private val INSTANCE = TaskDetailFragmentAspect()
    @JvmStatic fun aspectOf(): TaskDetailFragmentAspect = INSTANCE
    @JvmStatic fun hasAspect(): Boolean = true
  }
}
