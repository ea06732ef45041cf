/*
 * Builds and sends the page-visited event for the incoming-call screen. Advice after
 * IncomingCallFragment.onDisconnect or IncomingCallViewModel.onPlaybackEnded writes an exit
 * interaction into the shared trackingData. Advice after onCreate binds the aspect to the fragment
 * through the base class. When onPageView runs, it fills any exit still unset from the fragment,
 * converts the PageView to a map with moshi and sends it to the omni tracking supplier. resetData
 * swaps in fresh data, so those hooks must fire before onPageView for their value to be sent.
 */
package com.raldeno.farfetchshop.celebrity.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.farfetchshop.celebrity.IncomingCallFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class IncomingCallFragmentAspect : BaseTrackingAwareAspect<IncomingCallFragmentTrackingData>() {

    /**
     * A var so that resetData can replace the whole object, not just clear fields.
     */
    override var trackingData = IncomingCallFragmentTrackingData()

    @After("execution(* com.raldeno.farfetchshop.celebrity.IncomingCallFragment.onDisconnect())")
    fun trackCancelClick() {
        trackingData.pageView.exitInteraction = "cancel"
    }

    @After("execution(* com.raldeno.farfetchshop.celebrity.IncomingCallViewModel.onPlaybackEnded())")
    fun trackProceedClick() {
        trackingData.pageView.exitInteraction = "proceed"
    }

    @After("execution(* com.raldeno.farfetchshop.celebrity.IncomingCallFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Returns without sending anything when the advised object is not an IncomingCallFragment.
        val fragment = joinPoint.`this` as? IncomingCallFragment ?: return

        // we set value, if it wasn't set by pressing buttons
        trackingData.pageView.exitInteraction = trackingData.pageView.exitInteraction
            ?: with(ExitInteraction) { fragment.exitInteraction() }

        AnalyticsSdk.trackEvent(
            OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView) as? Map<String, Any>,
            setOf(Supplier.OMNI_TRACKING)
        )
    }

    override fun resetData() {
        // A new instance also brings a new lazily built PageView, so an exit interaction from an
        // earlier visit is not carried into the next one.
        trackingData = IncomingCallFragmentTrackingData()
    }
}
