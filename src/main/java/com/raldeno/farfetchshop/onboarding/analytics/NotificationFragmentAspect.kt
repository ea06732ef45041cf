/*
 * Sends Omni Tracking events for the push notification onboarding screen. Reporting the page view
 * sends a page visit plus an install action. Each call to trackPushNotificationAction sends a page
 * action. Both kinds of event use the current tracking data's uniqueViewId, which ties the user's
 * push choice to the page visit. resetData swaps in new tracking data, so later events use a
 * freshly built PageView.
 */
package com.raldeno.farfetchshop.onboarding.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.farfetchshop.app.analytics.trackInstallAction
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class NotificationFragmentAspect : BaseTrackingAwareAspect<NotificationTrackingData>() {
    /**
     * aspectOf hands out one shared instance, and hasAspect is always true, so every lookup gets
     * the same object and tracking data.
     */
    companion object {
        private val INSTANCE = NotificationFragmentAspect()
        @JvmStatic fun aspectOf(): NotificationFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }


    override var trackingData = NotificationTrackingData()

    /**
     * The call pointcut with args(isOpen) binds the caller's Boolean argument to the advice
     * parameter, and the PageAction value becomes the string true or false.
     */
    @After("(${App.ANALYTICS_POINTCUTS}) && " +
            "(call(* com.raldeno.farfetchshop.onboarding.NotificationFragment.trackPushNotificationAction(..)) && args(isOpen))"
    )
    fun trackPushNotificationAction(isOpen: Boolean) {
        PageAction(
            tid = OmniPageActions.ONBOARDING_PUSH.tid,
            uniqueViewId = trackingData.uniqueViewId,
            value = isOpen.toString()
        ).let { pageAction ->
            moshi.adapter(PageAction::class.java).toJsonValue(pageAction).let { eventAttributes ->
                tagOmniPageAction(eventAttributes as? Map<String, Any>?)
            }
        }
    }

    @After("(${App.ANALYTICS_POINTCUTS}) && " +
            "(execution(com.raldeno.farfetchshop.onboarding.NotificationFragment.new(..)))"
    )
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * Unlike the other two aspects, this override sends without checking the join point's target
     * type.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        AnalyticsSdk.trackEvent(
            OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView) as? Map<String, Any>?,
            setOf(Supplier.OMNI_TRACKING)
        )
        trackInstallAction(trackingData.uniqueViewId)
    }

    override fun resetData() {
        trackingData = NotificationTrackingData()
    }

}
