/*
 * Records analytics for TaskRewardFragment using AspectJ advice. Each time a reward adapter holder
 * binds a RewardOrder, it tags a reward-detail page action. Running openUri sets the exit
 * interaction, and after onCreate the aspect binds to the fragment. On a page view it sends a
 * generic page-visited event built from the shared trackingData. One instance serves all join
 * points, and resetData swaps in fresh tracking data.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.taskcenter.models.RewardOrder
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskRewardFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

@Aspect
internal class TaskRewardFragmentAspect :
  BaseTrackingAwareAspect<TaskRewardTrackingData>() {
  /**
   * Shared by all advice methods, so state set in one, such as exitInteraction, is read by
   * onPageView.
   */
  override var trackingData: TaskRewardTrackingData = TaskRewardTrackingData()

  @Before("call(void com.raldeno.loyaltyslice.adapters.taskcenter.TaskRewardAdapter.Holder.bind(*)) && args(rewardOrder)"
  )
  /**
   * The reward title may be null; moshi turns the PageAction into a JSON value, and the safe cast
   * passes null if that is not a Map.
   */
  fun trackRewardDetail(rewardOrder: RewardOrder) {
    val pageAction = PageAction(OmniPageActions.REWARD_DETAIL.tid,
        trackingData.uniqueViewId,
        rewardOrder.reward?.title)
    tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(pageAction) as? Map<String, Any?>)
  }

  @Before("execution(void com.raldeno.loyaltyslice.fragments.taskcenter.TaskRewardFragment.openUri(..))")
  fun trackTermsAndConditions() {
    // Set before openUri runs; onPageView keeps it because it only computes an exit interaction
    // when none is set.
    trackingData.pageView.exitInteraction = "t and c"
  }

  @After("execution(void com.raldeno.loyaltyslice.fragments.taskcenter.TaskRewardFragment.onCreate(*))")
  fun onCreate(joinPoint: JoinPoint) {
    bindWithFragment(joinPoint)
  }

  override fun resetData() {
    trackingData = TaskRewardTrackingData()
  }

  /**
   * Does nothing unless the target is a TaskRewardFragment; an existing exitInteraction takes
   * precedence over the computed one.
   */
  override fun onPageView(joinPoint: JoinPoint) {
    (joinPoint.getThis() as? TaskRewardFragment)?.let { taskRewardFragment ->
      trackingData.pageView.exitInteraction = trackingData.pageView.exitInteraction
        ?: ExitInteraction.exitInteraction(taskRewardFragment)
      val event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value
      AnalyticsSdk.trackEvent(event,
          moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView) as? Map<String, Any>,
          setOf(Supplier.OMNI_TRACKING))
    }
  }

  companion object {
    /**
     * AspectJ obtains the aspect through aspectOf, so every join point shares this single
     * instance.
     */
    private val INSTANCE = TaskRewardFragmentAspect()
    @JvmStatic fun aspectOf(): TaskRewardFragmentAspect = INSTANCE
    @JvmStatic fun hasAspect(): Boolean = true
  }
}
