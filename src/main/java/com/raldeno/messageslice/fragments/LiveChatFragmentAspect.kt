/*
 * AspectJ advice that runs after LiveChatFragment's view creation, pause and resume, and hands
 * each of those join points to bindWithFragment from the base aspect. onPageView builds a generic
 * page-visited event from the shared tracking data and sends it through AnalyticsSdk to the omni
 * tracking supplier only. The page view is serialised with moshi into a map after being tagged
 * with the fragment's exit interaction. resetData swaps in fresh tracking data.
 */
package com.raldeno.messageslice.fragments

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
class LiveChatFragmentAspect constructor(override var trackingData: LiveChatTrackableData = LiveChatTrackableData()) :
    BaseTrackingAwareAspect<LiveChatTrackableData>() {

    @Pointcut("execution(* com.raldeno.messageslice.fragments.LiveChatFragment.onViewCreated(..))")
    fun inViewCreated() {}

    /**
     * onPause is declared on BaseFragment, so the this() clause limits the match to executions
     * whose running object is a LiveChatFragment.
     */
    @Pointcut("execution(* com.raldeno.appkit.ui.fragments.BaseFragment.onPause()) && this(com.raldeno.messageslice.fragments.LiveChatFragment)")
    fun inPause() {}

    @Pointcut("execution(* com.raldeno.appkit.ui.fragments.BaseFragment.onResume()) && this(com.raldeno.messageslice.fragments.LiveChatFragment)")
    fun inResume() {}

    @After("inViewCreated() || inPause() || inResume()")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)

    }

    /**
     * If the join point's running object is not a LiveChatFragment, no event is sent.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.getThis() as? LiveChatFragment)?.let { fragment ->
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView.apply {
                    // apply mutates the lazily created pageView in place, so each later event from
                    // the same tracking data reuses that object with its exit interaction
                    // overwritten.
                    exitInteraction = ExitInteraction.exitInteraction(fragment)
                }) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    override fun resetData() {
        // A new instance means a new lazy pageView, built again on first use.
        trackingData = LiveChatTrackableData()
    }

}
