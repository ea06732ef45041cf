/*
 * An AspectJ aspect that adds Omni analytics to the task center fragment and the claiming-reward
 * view model by running advice around their methods. Most advice builds a TaskTrackingValue,
 * either from the intercepted arguments or from the view model's title and requirementTitles, and
 * passes it to sendPageAction. sendPageAction pairs it with trackingData.uniqueViewId and tags it
 * as a page action. The only other shared state is trackingData.pageView.exitInteraction: the
 * @Before address and terms advice set it, and onPageView fills it only while it is still null.
 * The companion hands out one instance, so every piece of advice reads and writes the same
 * trackingData.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.loyaltyslice.fragments.taskcenter.ClaimingRewardParameter
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskCenterFragment
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel
import com.raldeno.loyaltyslice.viewmodels.taskcenter.ClaimingRewardViewModel
import com.raldeno.loyaltyslice.viewmodels.taskcenter.TaskRewardData
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.RequestPageAction
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

/**
 * Exit labels written into pageView.exitInteraction by trackAddressExit and trackTermsExit.
 */
private const val EXIT_TYPE_ADDRESS = "address"
private const val EXIT_TYPE_TC = "t and c"

@Aspect
internal class TaskCenterFragmentAspect : BaseTrackingAwareAspect<TaskCenterTrackingData>() {
  /**
   * resetData swaps this for a new instance whose pageView is built fresh on first access, so any
   * exitInteraction set earlier is dropped.
   */
  override var trackingData: TaskCenterTrackingData = TaskCenterTrackingData()

  @After(
    "execution(* com.raldeno.loyaltyslice.fragments.taskcenter.TaskCenterFragment.onCreate(..))"
  )
  /**
   * Runs after TaskCenterFragment.onCreate returns and passes the join point to the base class's
   * bindWithFragment.
   */
  fun onCreate(joinPoint: JoinPoint) {
    bindWithFragment(joinPoint)
  }

  /**
   * Sends nothing unless the intercepted object is a TaskCenterFragment. The elvis keeps an exit
   * label already recorded, e.g. "address", instead of replacing it with one derived from the
   * fragment.
   */
  override fun onPageView(joinPoint: JoinPoint) {
    (joinPoint.getThis() as? TaskCenterFragment)?.let { target ->
      trackingData.pageView.exitInteraction =
        trackingData.pageView.exitInteraction ?: ExitInteraction.exitInteraction(target)
      // The page view goes only to the OMNI_TRACKING supplier; if the moshi value is not a map,
      // the cast yields null properties.
      AnalyticsSdk.trackEvent(
        OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
        moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView) as? Map<String, Any>,
        setOf(Supplier.OMNI_TRACKING)
      )
    }
  }

  override fun resetData() {
    trackingData = TaskCenterTrackingData()
  }

  /**
   * The TaskTrackingValue is sent as a JSON string inside the action. The error flag is true only
   * when errorMsg is non-null, which among the callers shown happens only in
   * trackRewardConfirmError.
   */
  fun sendPageAction(
    omniPageActions: OmniPageActions,
    taskTrackingValue: TaskTrackingValue,
    errorMsg: String? = null
  ) {
    val requestPageAction = RequestPageAction(
      omniPageActions.tid,
      trackingData.uniqueViewId,
      moshi.adapter(TaskTrackingValue::class.java).toJson(taskTrackingValue),
      errorMsg != null,
      errorMsg
    )
    tagOmniPageAction(
      moshi.adapter(RequestPageAction::class.java).toJsonValue(requestPageAction) as? Map<String, Any?>
    )
  }

  @After(
    "execution(* com.raldeno.loyaltyslice.fragments.taskcenter.TaskCenterFragment.showClaimTaskAlertPopup(..)) && args(task)"
  )
  /**
   * Logged only after the claim-task popup has been shown; the two handlers below do the same for
   * the claim-reward popup and the reward terms.
   */
  fun trackClaimTask(task: TaskCenterTaskModel) {
    sendPageAction(OmniPageActions.CLAIM_TASK, TaskTrackingValue(task))
  }

  @After(
    "execution(* com.raldeno.loyaltyslice.fragments.taskcenter.TaskCenterFragment.showClaimRewardAlertPopup(..)) && args(task)"
  )
  fun trackClaimReward(task: TaskCenterTaskModel) {
    sendPageAction(OmniPageActions.CLAIM_REWARD, TaskTrackingValue(task))
  }

  @After(
    "execution(* com.raldeno.loyaltyslice.fragments.taskcenter.TaskCenterFragment.onViewRewardTerms(..)) && args(task)"
  )
  fun trackRewardDetail(task: TaskCenterTaskModel) {
    sendPageAction(OmniPageActions.REWARD_DETAIL, TaskTrackingValue(task))
  }

  @Before(
    "execution(* com.raldeno.loyaltyslice.fragments.taskcenter.TaskTermsAddressFragment.onAddNewAddress(..))"
  )
  fun trackAddressExit() {
    trackingData.pageView.exitInteraction = EXIT_TYPE_ADDRESS
  }

  @Before(
    "execution(* com.raldeno.loyaltyslice.fragments.taskcenter.TaskTermsAddressFragment.onViewTermsConditions(..))"
  )
  fun trackTermsExit() {
    trackingData.pageView.exitInteraction = EXIT_TYPE_TC
  }


  @After(
    "execution(* com.raldeno.loyaltyslice.viewmodels.taskcenter.ClaimingRewardViewModel.onAddressConfirmed(..))"
  )
  /**
   * Reads title and requirementTitles from the view model after onAddressConfirmed returns; does
   * nothing if the target is not a ClaimingRewardViewModel.
   */
  fun trackRewardConfirmAddress(joinPoint: JoinPoint) {
    (joinPoint.getThis() as? ClaimingRewardViewModel)?.let {
      sendPageAction(
        OmniPageActions.REWARD_CONFIRM_ADDRESS,
        TaskTrackingValue(
          it.title, it.requirementTitles,
          TaskTrackingValue.Status.YES
        )
      )
    }

  }

  @After(
    "execution(* com.raldeno.loyaltyslice.viewmodels.taskcenter.ClaimingRewardViewModel.setErrorMsg(..)) && args(title,requirementTitles,errorMsg)"
  )
  /**
   * args binds setErrorMsg's three parameters by name. Status NO together with a non-null errorMsg
   * yields a page action with its error flag set.
   */
  fun trackRewardConfirmError(
    title: String?,
    requirementTitles: List<String>?,
    errorMsg: String?
  ) {
    sendPageAction(
      OmniPageActions.REWARD_CONFIRM_ADDRESS,
      TaskTrackingValue(title, requirementTitles, TaskTrackingValue.Status.NO),
      errorMsg
    )
  }

  @After(
    "execution(* com.raldeno.loyaltyslice.viewmodels.taskcenter.ClaimingRewardViewModel.claimReward(..)) && args(isSuccess,parameter)"
  )
  /**
   * A failed claim is reported under REWARD_CONFIRM_ADDRESS rather than a separate failure action.
   * The status is CLOSE whether or not the claim succeeded.
   */
  fun trackRewardClaimResult(isSuccess: Boolean, parameter: ClaimingRewardParameter) {
    sendPageAction(
      if (isSuccess) OmniPageActions.REWARD_CLAIM_SUCCESS else
        OmniPageActions.REWARD_CONFIRM_ADDRESS,
      TaskTrackingValue(
        parameter.title,
        parameter.requirementTitles,
        TaskTrackingValue.Status.CLOSE
      )
    )
  }

  @After(
    "execution(* com.raldeno.loyaltyslice.viewmodels.taskcenter.ClaimingRewardViewModel.closeDialog(..)) && args(rewardData,isClosed)"
  )
  /**
   * With null rewardData both title and requirementTitles are null. isClosed true maps to CLOSE
   * and false to YES.
   */
  fun trackRewardClaimClosed(
    rewardData: TaskRewardData?,
    isClosed: Boolean
  ) {
    sendPageAction(
      OmniPageActions.REWARD_CLAIM_SUCCESS,
      TaskTrackingValue(
        rewardData?.title,
        rewardData?.requirementTitles,
        if (isClosed) TaskTrackingValue.Status.CLOSE else TaskTrackingValue.Status.YES
      )
    )
  }

  @After(
    "execution(* com.raldeno.loyaltyslice.viewmodels.taskcenter.ClaimingRewardViewModel.onRewardClaimed(..))"
  )
  fun trackRewardClaimSuccessFromModel(
    joinPoint: JoinPoint
  ) {
    (joinPoint.getThis() as? ClaimingRewardViewModel)?.let {
      sendPageAction(
        OmniPageActions.REWARD_CLAIM_SUCCESS,
        TaskTrackingValue(
          it.title, it.requirementTitles,
          TaskTrackingValue.Status.YES
        )
      )
    }
  }

  @After(
    "execution(* com.raldeno.loyaltyslice.viewmodels.taskcenter.ClaimingRewardViewModel.cancelRewardClaim(..)) && args(taskModel)"
  )
  /**
   * Cancelling the claim dialog is logged as CLAIM_TASK_DIALOG with NO, and pickNewAddress below
   * logs the same action with YES.
   */
  fun trackClaimTaskDialogNo(
    taskModel: TaskCenterTaskModel
  ) {
    sendPageAction(
      OmniPageActions.CLAIM_TASK_DIALOG,
      TaskTrackingValue(taskModel, TaskTrackingValue.Status.NO)
    )
  }

  @After(
    "execution(* com.raldeno.loyaltyslice.viewmodels.taskcenter.ClaimingRewardViewModel.pickNewAddress(..)) && args(taskModel)"
  )
  fun trackClaimTaskDialogYes(
    taskModel: TaskCenterTaskModel
  ) {
    sendPageAction(
      OmniPageActions.CLAIM_TASK_DIALOG,
      TaskTrackingValue(
        taskModel,
        TaskTrackingValue.Status.YES
      )
    )
  }

  /**
   * aspectOf and hasAspect are the static accessors AspectJ looks up. Returning one INSTANCE makes
   * all advice share its trackingData.
   */
  companion object {
    private val INSTANCE = TaskCenterFragmentAspect()
    @JvmStatic fun aspectOf(): TaskCenterFragmentAspect = INSTANCE
    @JvmStatic fun hasAspect(): Boolean = true
  }
}
