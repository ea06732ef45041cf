/*
 * Tracks the growth detail page. After-advice on the fragment's constructor binds the aspect to
 * that fragment. onPageView recomputes the exit interaction from the fragment each time and sends
 * a page-visited event only to the OMNI_TRACKING supplier. resetData replaces the tracking data
 * with a fresh instance.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.loyaltyslice.fragments.loyaltycenter.GrowthDetailFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * Aspect to track GrowthDetailFragment
 */
@Aspect
internal class GrowthDetailFragmentAspect : BaseTrackingAwareAspect<GrowthDetailTrackingData>() {

    override var trackingData = GrowthDetailTrackingData()

    /**
     * new(..) matches constructor execution, so binding happens as soon as any
     * GrowthDetailFragment is created.
     */
    @After("execution(com.raldeno.loyaltyslice.fragments.loyaltycenter.GrowthDetailFragment.new(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Join points whose target is not a GrowthDetailFragment are ignored.
        val growthDetailFragment = joinPoint.`this` as? GrowthDetailFragment ?: return
        with(trackingData.pageView) {
            // Unlike the coupon center, any earlier exit interaction is always overwritten here.
            exitInteraction = ExitInteraction.exitInteraction(growthDetailFragment)
        }
        AnalyticsSdk.trackEvent(
            event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            data = moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView) as? Map<String, Any>,
            filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
        )
    }

    override fun resetData() {
        trackingData = GrowthDetailTrackingData()
    }
}
