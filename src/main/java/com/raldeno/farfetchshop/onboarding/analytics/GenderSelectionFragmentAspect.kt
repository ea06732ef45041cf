/*
 * Reports the gender selection screen's page visit to Omni Tracking and logs an install action
 * under the same uniqueViewId. The aspect binds after the fragment's constructor runs. onPageView
 * serializes the current PageView with Moshi before sending it. resetData replaces the tracking
 * data with a new instance.
 */
package com.raldeno.farfetchshop.onboarding.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.farfetchshop.app.analytics.trackInstallAction
import com.raldeno.farfetchshop.onboarding.GenderSelectionFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class GenderSelectionFragmentAspect : BaseTrackingAwareAspect<GenderSelectionTrackingData>() {

    override var trackingData = GenderSelectionTrackingData()

    /**
     * Binds on constructor execution rather than onCreate, once the fragment object exists.
     */
    @After("(${App.ANALYTICS_POINTCUTS}) && " +
            "(execution(com.raldeno.farfetchshop.onboarding.GenderSelectionFragment.new(..)))"
    )
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * Nothing is sent when the join point's target is not a GenderSelectionFragment.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.getThis() as? GenderSelectionFragment)?.let {
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView) as? Map<String, Any>?,
                setOf(Supplier.OMNI_TRACKING)
            )
            trackInstallAction(trackingData.uniqueViewId)
        }
    }

    override fun resetData() {
        trackingData = GenderSelectionTrackingData()
    }

}
