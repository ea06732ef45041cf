/*
 * Records an Omni Tracking page-visit event for the access onboarding screen, including how the
 * user left it. Advice after trackAccessEvent sets the exit to start shopping. When the page view
 * is reported, an exit not yet set is filled from the loyalty-center check or from the fragment's
 * own exit value. The page view is then serialized with Moshi and sent. resetData swaps in a fresh
 * AccessOnboardingTrackingData.
 */
package com.raldeno.farfetchshop.onboarding.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.farfetchshop.onboarding.AccessOnboardingFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.isTopLoyaltyCenterFragment

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class AccessOnboardingFragmentAspect : BaseTrackingAwareAspect<AccessOnboardingTrackingData>() {

    override var trackingData: AccessOnboardingTrackingData = AccessOnboardingTrackingData()

    /**
     * Runs after trackAccessEvent finishes; if that happens before the page view is sent, this
     * value wins over the fallback below.
     */
    @After("(${App.ANALYTICS_POINTCUTS}) && " +
            "(execution(* com.raldeno.farfetchshop.onboarding.AccessOnboardingFragment.trackAccessEvent()))"
    )
    fun trackStartShopping() {
        trackingData.pageView.exitInteraction = "start shopping"
    }

    @After("(${App.ANALYTICS_POINTCUTS}) && " +
            "(execution(* com.raldeno.farfetchshop.onboarding.AccessOnboardingFragment.onCreate(*)))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * Nothing is sent when the join point's target is not an AccessOnboardingFragment.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.getThis() as? AccessOnboardingFragment)?.let { fragment ->
            with(trackingData) {
                pageView.run {
                    // The elvis keeps an exit already recorded, so the when branch only supplies a
                    // default.
                    exitInteraction = exitInteraction ?: when {
                        isTopLoyaltyCenterFragment() -> "access dashboard"
                        else -> with(ExitInteraction) { fragment.exitInteraction() }
                    }
                    // The event goes to the OMNI_TRACKING supplier only, with the PageView as a
                    // JSON map.
                    AnalyticsSdk.trackEvent(
                        OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                        moshi.adapter(PageView::class.java).toJsonValue(this) as? Map<String, Any>?,
                        setOf(Supplier.OMNI_TRACKING)
                    )
                }
            }
        }
    }

    override fun resetData() {
        trackingData = AccessOnboardingTrackingData()
    }

}
