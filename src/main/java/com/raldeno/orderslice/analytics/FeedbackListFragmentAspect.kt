/*
 * After FeedbackListFragment.onCreate runs, this aspect binds itself to that fragment together
 * with viewPagerLifecycleEventPair. Before the refresh pointcut it presets exitInteraction to
 * "feedback list". When onPageView is called and the list holds items, it tags a page action
 * carrying the item count, placed in the pending or given slot by order type. It then fills
 * exitInteraction and pageName and sends a page-visited event to the omni tracking supplier only.
 * A companion hands out one shared instance.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.order.OrderType
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.orderslice.fragments.FeedbackListFragment
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

@Aspect
internal class FeedbackListFragmentAspect : BaseTrackingAwareAspect<FeedbackListTrackingData>() {
    override var trackingData = FeedbackListTrackingData()

    @After("execution(* com.raldeno.orderslice.fragments.FeedbackListFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint, viewPagerLifecycleEventPair)
    }

    @Before(ExecutionExpressions.FeedbackList.RefreshFeedbackList)
    fun markFeedbackList() {
        trackingData.feedbackDetailOmni.exitInteraction = "feedback list"
    }

    /**
     * Items are counted across all feedback models. A total of zero skips the page action but
     * still sends the page view.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.target as? FeedbackListFragment)?.also { feedbackListFragment ->
            feedbackListFragment.feedbackListViewModel.feedbackModels
                .flatMap { it.items }
                .count()
                .takeIf { it > 0 }
                ?.also { feedbackItemCount ->
                    with(trackingData.fittingFeedbackLoadedAction) {
                        val feedbackLoadedData = when (feedbackListFragment.feedbackListViewModel.orderType) {
                            // With three items and WAITING_COMMENT this gives pendingFeedback = 3.
                            // Any other order type puts 3 in feedbackGiven.
                            OrderType.WAITING_COMMENT -> LoadedFittingFeedback(pendingFeedback = feedbackItemCount) //Pending feedback
                            else -> LoadedFittingFeedback(feedbackGiven = feedbackItemCount) //Feedback given
                        }
                        // The counts are stored as a JSON string inside the action, which is then
                        // turned into a map.
                        `val` = moshi.adapter(LoadedFittingFeedback::class.java).toJson(feedbackLoadedData)
                        tagOmniPageAction(
                            data = moshi.adapter(FittingFeedbackLoadedAction::class.java)
                                .toJsonValue(this) as? Map<String, Any>
                        )
                    }
                }

            with(trackingData.feedbackDetailOmni) {
                // An existing value, such as the one set by markFeedbackList, is kept. Otherwise
                // the value comes from the parent fragment, or from this fragment when it has no
                // parent.
                exitInteraction = exitInteraction ?: (feedbackListFragment.parentFragment?.let { ExitInteraction.exitInteraction(it) }
                    ?: ExitInteraction.exitInteraction(feedbackListFragment))

                pageName = when (feedbackListFragment.feedbackListViewModel.orderType) {
                    OrderType.WAITING_COMMENT -> "Pending Feedback" //Pending feedback
                    else -> "Feedback Given" //Feedback given
                }
            }

            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                data = moshi.adapter(FeedbackListTrackingData.FeedbackDetailOmni::class.java)
                    .toJsonValue(trackingData.feedbackDetailOmni) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    override fun resetData() {
        // A fresh instance also clears any exitInteraction preset by markFeedbackList.
        trackingData = FeedbackListTrackingData()
    }

    companion object {
        /**
         * aspectOf returns this same instance on every call, and hasAspect returns true.
         */
        private val INSTANCE = FeedbackListFragmentAspect()
        @JvmStatic fun aspectOf(): FeedbackListFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
