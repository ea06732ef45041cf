/*
 * Sends a page view event for the all tiers screen through the analytics SDK. After
 * BaseFragment.onCreate runs on an AllTiersFragment, the aspect binds itself to that fragment.
 * onPageView and resetData override the base aspect, reporting the screen's exit interaction and
 * starting fresh tracking data.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.loyaltyslice.fragments.loyaltycenter.AllTiersFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class AllTiersFragmentAspect : BaseTrackingAwareAspect<AllTiersTrackingData>() {
    /**
     * The pointcut matches BaseFragment.onCreate but fires only when the running instance is an
     * AllTiersFragment.
     */
    @After("execution(* com.raldeno.appkit.ui.fragments.BaseFragment.onCreate(..)) && this(com.raldeno.loyaltyslice.fragments.loyaltycenter.AllTiersFragment)")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override var trackingData = AllTiersTrackingData()

    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.target as? AllTiersFragment)?.let {
            trackingData.pageView.exitInteraction = ExitInteraction.exitInteraction(it)
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING),
            )
        }
    }

    override fun resetData() {
        // A new data object also brings a new lazily built pageView, dropping the earlier
        // exitInteraction.
        trackingData = AllTiersTrackingData()
    }
}
