/*
 * Tracks page views of the FF Id settings screen. Advice runs after the fragment's onCreate and
 * hands the join point to the base class. onPageView sends a page-visited event only to the
 * omni-tracking supplier. resetData swaps in fresh data, so the lazy page view is rebuilt.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.fragments.setting.FfidFragment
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

@Aspect
internal class FfidFragmentAspect : BaseTrackingAwareAspect<FfidTrackingData>() {
    override var trackingData: FfidTrackingData = FfidTrackingData()

    @After("execution(* com.raldeno.accountslice.fragments.setting.FfidFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.target as? FfidFragment)?.run {
            trackingData.pageView.exitInteraction = ExitInteraction.exitInteraction(this)
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    override fun resetData() {
        trackingData = FfidTrackingData()
    }
}
